/*
 * encode counts an image's distinct colours and takes either the paletted path or rgba. Both paths
 * build scanlines with a leading filter byte and hand them to png. png writes the signature, IHDR,
 * optional PLTE and tRNS, one deflated IDAT and IEND, each through chunk. pad grows a finished
 * file to an exact byte length.
 */
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * PNG writing. encode(img): paletted (smallest bit depth, transparent colours in tRNS) when the
 * image has at most 256 colours, else truecolour with alpha. indexed(img, palette): paletted with
 * the given ARGB palette in that order; every pixel must be one of its colours (for images that
 * SC.applyPalette recolours: palette index i takes colour i of a palette row). paletteRow(rgb):
 * one palette row as SC.applyPalette writes it over the PLTE chunk: 3 bytes a colour, then the
 * chunk's CRC.
 */
class Png {
    static byte[] encode(BufferedImage img) {
        List<Integer> cols = new ArrayList<>();
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++) {
                int c = norm(img.getRGB(x, y));
                if (!cols.contains(c)) {
                    // The 257th distinct colour switches to truecolour; contains is a linear scan
                    // over at most 256 entries.
                    if (cols.size() == 256) return rgba(img);
                    cols.add(c);
                }
            }
        // Unsigned order sorts by alpha first, so every non-opaque colour comes before the opaque
        // ones and tRNS, which ends at the last non-opaque index, stays short.
        cols.sort((a, b) -> Integer.compareUnsigned(a, b)); // transparent first
        int[] pal = new int[cols.size()];
        for (int i = 0; i < pal.length; i++) pal[i] = cols.get(i);
        return indexed(img, pal);
    }

    static byte[] indexed(BufferedImage img, int[] palette) {
        int w = img.getWidth(), h = img.getHeight(), n = palette.length;
        // The smallest PNG bit depth for n entries, e.g. 3 colours give 2 bits and 17 give 8.
        int depth = n <= 2 ? 1 : n <= 4 ? 2 : n <= 16 ? 4 : 8;
        // Bytes per row rounded up: 21 px at 2 bits is (42 + 7) / 8 = 6.
        int stride = (w * depth + 7) / 8;
        // Each row starts with filter byte 0 (None), hence stride + 1; the array starts zeroed so
        // indices can be ORed in.
        byte[] raw = new byte[(stride + 1) * h];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                // Both sides are normalised, so a transparent palette entry matches any fully
                // transparent pixel.
                int c = norm(img.getRGB(x, y)), i = 0;
                while (i < n && norm(palette[i]) != c) i++;
                if (i == n) PackBuilder.fail("colour " + Integer.toHexString(c) + " at " + x + "," + y + " not in the palette");
                int bit = x * depth, at = y * (stride + 1) + 1 + bit / 8;
                // Pixels fill each byte from the high bits: depth 2 at x 5 gives bit 10, byte 1 of
                // the row, shift 8 - 2 - 2 = 4.
                raw[at] |= i << (8 - depth - bit % 8);
            }
        byte[] plte = new byte[3 * n];
        int trns = 0;
        for (int i = 0; i < n; i++) {
            plte[3 * i] = (byte) (palette[i] >> 16); plte[3 * i + 1] = (byte) (palette[i] >> 8); plte[3 * i + 2] = (byte) palette[i];
            // trns ends one past the last non-opaque entry; PNG treats the entries after it as
            // opaque.
            if ((palette[i] >>> 24) != 255) trns = i + 1;
        }
        byte[] alpha = new byte[trns];
        for (int i = 0; i < trns; i++) alpha[i] = (byte) (palette[i] >>> 24);
        return png(w, h, depth, 3, plte, alpha, raw);
    }

    static byte[] rgba(BufferedImage img) {
        int w = img.getWidth(), h = img.getHeight(), s = w * 4 + 1;
        byte[] raw = new byte[s * h], sub = new byte[s * h];
        for (int y = 0; y < h; y++) {
            // This copy uses filter 1 (Sub) while raw keeps filter 0.
            sub[y * s] = 1;
            for (int x = 0; x < w; x++) {
                int c = norm(img.getRGB(x, y));
                int[] v = { c >> 16, c >> 8, c, c >>> 24 };
                for (int k = 0; k < 4; k++) {
                    int at = y * s + 1 + x * 4 + k;
                    raw[at] = (byte) v[k];
                    // Sub stores each byte minus the same channel of the pixel to its left (0 at x
                    // 0), and the byte cast wraps modulo 256 as PNG requires.
                    sub[at] = (byte) (v[k] - (x > 0 ? raw[at - 4] : 0));
                }
            }
        }
        // Both filterings are compressed and the shorter file is kept.
        byte[] a = png(w, h, 8, 6, null, null, raw), b = png(w, h, 8, 6, null, null, sub);
        return a.length <= b.length ? a : b;
    }

    static byte[] paletteRow(int... rgb) {
        // Three bytes per colour plus the 4-byte CRC, e.g. 10 bytes for two colours.
        byte[] row = new byte[rgb.length * 3 + 4];
        for (int i = 0; i < rgb.length; i++) {
            row[3 * i] = (byte) (rgb[i] >> 16); row[3 * i + 1] = (byte) (rgb[i] >> 8); row[3 * i + 2] = (byte) rgb[i];
        }
        CRC32 crc = new CRC32();
        // A chunk CRC covers type and data, so the row's CRC is valid for a PLTE whose data are
        // exactly these colours.
        crc.update("PLTE".getBytes());
        crc.update(row, 0, rgb.length * 3);
        int v = (int) crc.getValue();
        for (int k = 0; k < 4; k++) row[rgb.length * 3 + k] = (byte) (v >> (24 - 8 * k));
        return row;
    }

    /** Fully transparent pixels are all one colour. */
    static int norm(int argb) { return (argb >>> 24) == 0 ? 0 : argb; }

    static byte[] png(int w, int h, int depth, int type, byte[] plte, byte[] trns, byte[] raw) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] { (byte) 137, 80, 78, 71, 13, 10, 26, 10 });
        // The 13-byte IHDR holds big-endian width and height, bit depth, colour type, then
        // compression, filter and interlace, all 0.
        byte[] ihdr = { (byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, (byte) depth, (byte) type, 0, 0, 0 };
        chunk(out, "IHDR", ihdr);
        if (plte != null) chunk(out, "PLTE", plte);
        if (trns != null && trns.length > 0) chunk(out, "tRNS", trns);
        // Level 9 with the default zlib wrapper, which IDAT expects.
        Deflater d = new Deflater(9);
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    /**
     * Chunk layout is data length, type, data, then the CRC-32 of type and data, each integer
     * big-endian.
     */
    static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes();
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int n = data.length, c = (int) crc.getValue();
        out.writeBytes(new byte[] { (byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n });
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(new byte[] { (byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c });
    }

    /** Pads a PNG to len bytes with a private chunk before IEND (or zeros after IEND when under 12). */
    static byte[] pad(byte[] png, int len) {
        int gap = len - png.length;
        // A gap under 12 bytes is too small for a chunk, so copyOf appends zeros after IEND
        // instead.
        if (gap < 12) return java.util.Arrays.copyOf(png, len);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The last 12 bytes are IEND with empty data; the pad chunk goes just before them, and its
        // 12 framing bytes plus gap - 12 zeros make the file exactly len.
        out.write(png, 0, png.length - 12);
        // A lowercase first letter marks the chunk ancillary, so decoders may skip it.
        chunk(out, "paDd", new byte[gap - 12]);
        out.write(png, png.length - 12, 12);
        return out.toByteArray();
    }
}
