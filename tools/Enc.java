/*
 * Builds the byte layouts of the tables the packs hold, each helper writing into a fresh
 * ByteArrayOutputStream and returning its bytes. Results nest: square calls line for every row,
 * and cat joins finished tables. Out-of-range input goes to PackBuilder.fail, which ends the run
 * instead of returning.
 */
import java.io.ByteArrayOutputStream;

/**
 * Encoders for what ResourceLoader reads. line(size, v...): readLine, a 2-byte count then the
 * values in 1 signed byte or 2 big-endian bytes each (an empty line reads back as null).
 * square(size, rows): readSquare, 1 count byte (at most 127 rows) then each row as a line (a
 * null row reads back as null). chars(strings): loadCharBlock, a 2-byte count, then per string a
 * 2-byte length and one Latin-1 byte a char. cat(parts...): parts back to back.
 */
class Enc {
    static byte[] line(int size, int... v) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        short2(o, v.length);
        for (int x : v) {
            if (size == 1) {
                // Checks the signed byte range because write keeps only the low 8 bits, so -1 goes
                // out as 0xff.
                if (x < -128 || x > 127) PackBuilder.fail("value " + x + " does not fit a signed byte");
                o.write(x);
            } else {
                // Both signed and unsigned 16-bit values pass, since short2 writes the same two
                // bytes for -1 and for 65535.
                if (x < -32768 || x > 65535) PackBuilder.fail("value " + x + " does not fit 2 bytes");
                short2(o, x);
            }
        }
        return o.toByteArray();
    }

    static byte[] square(int size, int[]... rows) {
        // The row count goes out as a single byte, hence the cap.
        if (rows.length > 127) PackBuilder.fail(rows.length + " rows, a square holds at most 127");
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(rows.length);
        for (int[] r : rows) o.writeBytes(line(size, r == null ? new int[0] : r));
        return o.toByteArray();
    }

    static byte[] chars(String... strings) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        short2(o, strings.length);
        for (String s : strings) {
            byte[] b = s.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
            short2(o, b.length);
            o.writeBytes(b);
        }
        return o.toByteArray();
    }

    static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (byte[] p : parts) o.writeBytes(p);
        return o.toByteArray();
    }

    /**
     * Joins two int arrays into a new one, with a's values first.
     */
    static int[] cat2(int[] a, int[] b) {
        int[] r = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    /**
     * Writes the high byte, then the low byte. write drops everything above bit 7, so 300 gives
     * 0x01, 0x2c.
     */
    static void short2(ByteArrayOutputStream o, int v) {
        o.write(v >> 8);
        o.write(v);
    }
}
