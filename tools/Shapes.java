/*
 * Each drawing call opens and disposes its own Graphics2D and returns the same image, so calls can
 * nest. The DejaVu font is read once into base and shared by every later size.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Placeholder art with java.awt, no anti-aliasing (few colours, small PNGs):
 *   img(w, h)                        a transparent image;
 *   fill(img, x, y, w, h, rgb, ell)  a solid rectangle (ell false) or ellipse (true), rgb 0xRRGGBB
 *                                    (or 0xAARRGGBB when the top byte is set);
 *   word(img, s, x, y, w, h, rgb)    s centred in that box, in DejaVu Sans sized to fit (at
 *                                    most 14 px; word(..., maxPx) for larger);
 *   strip(w, h, ell, rgbs, words)    one w x h cell a colour (and word, may be omitted), left to
 *                                    right; matches Sprite.strip(pivot, w, h, rgbs.length);
 *   font(px)                         DejaVu Sans at px pixels.
 */
class Shapes {
    static final String DEJAVU = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";
    static Font base;

    static BufferedImage img(int w, int h) { return new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB); }

    /**
     * hasAlpha is set only when the top byte is nonzero, so 0xRRGGBB is drawn opaque; a fully
     * transparent colour can't be given this way.
     */
    static Color color(int rgb) { return new Color(rgb, (rgb >>> 24) != 0); }

    static BufferedImage fill(BufferedImage img, int x, int y, int w, int h, int rgb, boolean ellipse) {
        Graphics2D g = img.createGraphics();
        g.setColor(color(rgb));
        if (ellipse) g.fillOval(x, y, w, h); else g.fillRect(x, y, w, h);
        g.dispose();
        return img;
    }

    static BufferedImage word(BufferedImage img, String s, int x, int y, int w, int h, int rgb) {
        return word(img, s, x, y, w, h, rgb, 14);
    }

    /** word at most maxPx pixels high */
    static BufferedImage word(BufferedImage img, String s, int x, int y, int w, int h, int rgb, float maxPx) {
        Graphics2D g = img.createGraphics();
        g.setColor(color(rgb));
        // Starts at 80% of the box height, capped at maxPx, then shrinks by 0.5 px until the text
        // fits in w - 2 or the size reaches 5; a 16-px box starts at 12.8.
        float px = Math.min(h * 0.8f, maxPx);
        FontMetrics m;
        do { g.setFont(font(px)); m = g.getFontMetrics(); px -= 0.5f; } while (m.stringWidth(s) > w - 2 && px > 5);
        // Centred horizontally by measured width, with the baseline placed so the midpoint of
        // ascent and descent sits at the box's middle.
        g.drawString(s, x + (w - m.stringWidth(s)) / 2, y + (h + m.getAscent() - m.getDescent()) / 2);
        g.dispose();
        return img;
    }

    static BufferedImage strip(int w, int h, boolean ellipse, int[] rgbs, String... words) {
        BufferedImage img = img(w * rgbs.length, h);
        for (int i = 0; i < rgbs.length; i++) {
            fill(img, i * w, 0, w, h, rgbs[i], ellipse);
            // A missing or null word leaves its cell plain.
            if (i < words.length && words[i] != null) word(img, words[i], i * w, 0, w, h, contrast(rgbs[i]));
        }
        return img;
    }

    /** Black or white, whichever reads on rgb. */
    static int contrast(int rgb) {
        // Channels are weighted 3, 6 and 1, giving at most 2550; above 1280 gives black, e.g.
        // 0xe0c040 scores 1888.
        int l = ((rgb >> 16) & 255) * 3 + ((rgb >> 8) & 255) * 6 + (rgb & 255);
        return l > 1280 ? 0x000000 : 0xffffff;
    }

    static Font font(float px) {
        try {
            // Read on first use only; later calls derive sizes from base.
            if (base == null) base = Font.createFont(Font.TRUETYPE_FONT, new java.io.File(DEJAVU));
        } catch (Exception e) {
            PackBuilder.fail("cannot read " + DEJAVU + " (Debian fonts-dejavu-core): " + e);
        }
        return base.deriveFont(px);
    }
}
