/*
 * Holds, for every id, the block size parsed from CS.java, the bytes registered for it and a label
 * naming who registered it. The group files' add methods fill these arrays, and write then lays a
 * range of ids out as one pack. Every registering call checks sizes first and calls claim before
 * it stores bytes. A failure therefore stores nothing, and a second registration of an id stops
 * the run with both labels.
 */
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The packs under construction. Each id's size comes from CS.java (size of id = raw offsets[id+1]).
 *   image(id, use, img | png)        a PNG in its block, padded; fails when it does not fit;
 *   data(id, use, bytes)             raw bytes filling the block exactly (loadData, readLine...);
 *   group(first, next, use, t...)    tables read in sequence from id first (after setResource or
 *                                    after the loadImage of id first-1), back to back, zero padded
 *                                    up to id next, the next id the code opens directly;
 *   sprite(id, next, use, s)         a Sprite read by setResource(id): group(id, next, s.bytes());
 *   imageRects(id, next, use, img, rects)         loadImage(id) then readSquare(2) rects
 *                                    (Fondo.setImageDetalle, GadgetCorrer...): tables from id+1;
 *   fondo(id, next, use, tiles, map, details, sprites, scene)   Fondo.createFondo(id): the
 *                                    tileset (32x32 tiles) then readSquare 1, 2, 2, 2 from id+1;
 *   filler(first, last, use)         ids that no code reads, left zero.
 * Every id is registered once; a group may not run into an id registered by someone else.
 */
class Pack {
    /**
     * Indexed by id from 0 to 246. An id that CS.java gives no entry for keeps size 0.
     */
    final int[] size = new int[247];
    final byte[][] bytes = new byte[247][];
    final String[] use = new String[247];
    final File cs;

    Pack(String csPath) throws Exception {
        cs = new File(csPath);
        // Scans the source text for every "offsets[i] = n;" assignment. Indices outside 1..247 are
        // ignored.
        Matcher m = Pattern.compile("offsets\\[(\\d+)\\]\\s*=\\s*(\\d+);").matcher(Files.readString(cs.toPath()));
        while (m.find()) {
            int i = Integer.parseInt(m.group(1));
            if (i >= 1 && i <= size.length) size[i - 1] = Integer.parseInt(m.group(2));
        }
    }

    void claim(int first, int last, String what) {
        // Each id in first..last gets the label, and the ids after the first are marked as
        // continued, so a clash names the group that owns the id.
        for (int i = first; i <= last; i++)
            if (use[i] != null) PackBuilder.fail("id " + i + " (" + what + ") is already taken by " + use[i]);
            else use[i] = i == first ? what : what + " (continued)";
    }

    void image(int id, String what, BufferedImage img) { image(id, what, Png.encode(img)); }

    void image(int id, String what, byte[] png) {
        // The PNG may be shorter than the block, because pad fills it up to size[id].
        if (png.length > size[id])
            PackBuilder.fail("id " + id + " (" + what + "): PNG of " + png.length + " bytes, the block holds " + size[id]);
        claim(id, id, what);
        bytes[id] = Png.pad(png, size[id]);
    }

    void data(int id, String what, byte[] b) {
        if (b.length != size[id])
            PackBuilder.fail("id " + id + " (" + what + "): " + b.length + " bytes, CS.offsets gives " + size[id]);
        claim(id, id, what);
        bytes[id] = b;
    }

    void group(int first, int next, String what, byte[]... tables) {
        byte[] all = Enc.cat(tables);
        int room = 0;
        // room is the sum of the blocks from first to next - 1; for example, sizes 10 and 10 give
        // 20.
        for (int i = first; i < next; i++) room += size[i];
        if (all.length > room)
            PackBuilder.fail("ids " + first + ".." + (next - 1) + " (" + what + "): " + all.length
                    + " bytes read in sequence, but only " + room + " fit before id " + next);
        claim(first, next - 1, what);
        // Splits the joined tables across consecutive blocks. With sizes 10 and 10 and 15 bytes,
        // the first block gets bytes 0-9 and the second gets bytes 10-14 plus five zeros. Once at
        // passes the end of the data, n clamps to 0 and the remaining blocks stay all zero.
        int at = 0;
        for (int i = first; i < next; i++) {
            bytes[i] = new byte[size[i]];
            int n = Math.max(0, Math.min(size[i], all.length - at));
            if (n > 0) System.arraycopy(all, at, bytes[i], 0, n);
            at += size[i];
        }
    }

    void sprite(int id, int next, String what, Sprite s) { group(id, next, what, s.bytes()); }

    void imageRects(int id, int next, String what, BufferedImage img, int[][] rects) {
        image(id, what, img);
        group(id + 1, next, what + ": rects", Enc.square(2, rects));
    }

    void fondo(int id, int next, String what, BufferedImage tiles, int[][] map, int[][] details, int[][] sprites, int[][] scene) {
        if (tiles.getWidth() % 32 != 0 || tiles.getHeight() % 32 != 0) PackBuilder.fail("id " + id + " (" + what + "): tiles are 32x32");
        // The tileset takes id by itself, so its tables start at id + 1 and must fit before next.
        image(id, what + ": tileset", tiles);
        group(id + 1, next, what + ": map, details, detail sprites, scene data",
                Enc.square(1, map), Enc.square(2, details), Enc.square(2, sprites), Enc.square(2, scene));
    }

    void filler(int first, int last, String what) {
        claim(first, last, what);
    }

    /** Writes ids first..last back to back; unregistered ids are zero. Returns the length. */
    int write(File dir, String name, int first, int last) throws Exception {
        java.io.ByteArrayOutputStream o = new java.io.ByteArrayOutputStream();
        // Unregistered ids contribute size[i] zero bytes so that every later id keeps its offset
        // in the pack.
        for (int i = first; i <= last; i++) o.writeBytes(bytes[i] != null ? bytes[i] : new byte[size[i]]);
        Files.write(new File(dir, name).toPath(), o.toByteArray());
        return o.size();
    }
}
