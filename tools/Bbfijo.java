/*
 * Builds the bbfijo resources into a Pack: add(Pack) draws each image with Shapes and AWT, encodes
 * each table with Enc, and stores it under a fixed id, so the order of ids in add is the layout
 * the game reads. Fonts come as Font objects, either from glyphs (outlined text in one or two
 * rows) or from marks (drawn cells), and font() writes each one as four consecutive ids. The texts
 * are wrapped with font 0's own glyph widths before they are packed, so wrap and glyphs have to
 * agree on those widths. palette() supplies both the colours that recoloured images are drawn in
 * and every row of the packed palette tables.
 */
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * bbfijo, ids 0..50: splash images, sine table, fonts 0, 2, 3, 4, 5 (DejaVu Sans), sound filler,
 * texts, window frame, results columns, bars, overlay, life icon and the palette tables.
 *
 * Palettes (id 43 on, in SC.initStaticOlimpiadas' read order). An image that SC.applyPalette
 * recolours is drawn as Png.indexed(img, palette(TABLE, -1)), using only that palette's colours:
 * index 0 transparent, 1 outline, 2 skin, 3 hair, 4 team main, 5 team second, 6 team dark (shorts),
 * 7 on fixed extra colours. Row r of a table changes only 4..6, to country r % 6 (rows 6 and 7 of
 * CHAR and CABEZAS: credits and ending). Row -1 is the neutral drawing palette (team in whites).
 */
class Bbfijo {
    /**
     * Indices into TABLES; palette() tests them to choose ESGRIMA's first row and PALOMA's fixed
     * colours.
     */
    static final int CHAR = 0, CABEZAS = 1, ESGRIMA = 2, MEDALLA_GYM = 3, GIMNASIA = 4, MEDALLA_ORNAM = 5, ORNAM = 6, PALOMA = 7;
    /** rows and colours of each table, in read order */
    static final int[][] TABLES = { { 8, 22 }, { 8, 16 }, { 1, 42 }, { 6, 27 }, { 6, 26 }, { 2, 33 }, { 6, 20 }, { 1, 7 } };
    static final int OUTLINE = 1, SKIN = 2, HAIR = 3, TEAM = 4, TEAM2 = 5, TEAM_DARK = 6;
    /** team main, second, dark per row: six countries, then credits (grey) and ending (gold) */
    static final int[][] TEAMS = {
        { 0xe02020, 0xffffff, 0x801010 }, { 0x2050e0, 0xffff40, 0x102870 }, { 0x20b040, 0xffffff, 0x106020 },
        { 0xf0d020, 0x202020, 0x806810 }, { 0x9030c0, 0xffa0ff, 0x481860 }, { 0xff8010, 0x20a0a0, 0x804008 },
        { 0xa0a0a0, 0x606060, 0x404040 }, { 0xffc030, 0xfff0a0, 0xa07010 } };
    /** fixed extra colours, 7 on: distinct kinds for the drawing helpers */
    static final int[] EXTRA = { 0x000000, 0x808080, 0xc0c0c0, 0x603010, 0xa06030, 0x40c0ff, 0x0060a0, 0x70e070,
        0xff4040, 0xffa0a0, 0xffff80, 0x8080ff, 0x404040, 0xe0e0e0, 0x806040, 0x20ff20, 0xff20ff, 0x20ffff,
        0x502080, 0x208050, 0xff8080, 0x80ff80, 0x8080ff, 0xc08000, 0x00c080, 0x8000c0, 0xc00080, 0x303080,
        0x803030, 0x308030, 0xb0b000, 0x00b0b0, 0xb000b0, 0x705050, 0x507050 };

    /**
     * Index 0 is left fully transparent, and indices 1..6 are the opaque base colours. Every index
     * from 7 on is EXTRA[i - 7], so ESGRIMA's 42 colours use exactly the 35 entries of EXTRA.
     * Example: palette(CHAR, 0)[4] is 0xff000000 | 0xe02020 = 0xffe02020.
     */
    static int[] palette(int table, int row) {
        int n = TABLES[table][1];
        int[] p = new int[n];
        // Row -1 gives the whites. PALOMA ignores row and always takes TEAMS[7], the ending gold;
        // any other table indexes TEAMS by row directly, so row must lie in 0..7.
        int[] team = row < 0 ? new int[] { 0xf8f8f8, 0xd8d8d8, 0xb8b8b8 } : table == PALOMA ? TEAMS[7] : TEAMS[row];
        if (table == ESGRIMA && row == 0) team = TEAMS[0];
        int[] base = { 0, 0x101010, 0xf0c090, 0x603818, team[0], team[1], team[2] };
        for (int i = 0; i < n; i++) p[i] = i < base.length ? (i == 0 ? 0 : 0xff000000 | base[i]) : 0xff000000 | EXTRA[i - base.length];
        return p;
    }

    static void add(Pack p) {
        p.image(0, "splash 1", splash("a sports game", 0x103070, 0xffd040));
        p.image(1, "splash 2", splash("ten summer events", 0x701030, 0x40e0ff));
        int[] sin = new int[180];
        // Covers whole degrees 0..179 only; for example, d = 30 gives round(0.5 * 1024) = 512, and
        // d = 90 gives 1024.
        for (int d = 0; d < 180; d++) sin[d] = (int) Math.round(Math.sin(Math.toRadians(d)) * 1024);
        p.data(2, "sine table, sin(degree) x 1024", Enc.line(2, sin));

        // Split 30 starts a second row at FONT0's index 30, the digit '0'; the 30 glyphs before it
        // fill the first row.
        Font f0 = glyphs(FONT0, 30, 11f, 14, 0xffffff);
        // Each font takes ids id..id+3 (image, space, edges, offsets), hence the steps of 4 from 3
        // to 19; font 5 ends at 22, just before the filler from 23.
        font(p, 3, "font 0 (text)", f0);
        // Split 99 is beyond the 15 characters, so the number font has a single row.
        font(p, 7, "font 2 (numbers)", glyphs("0123456789:\"./-", 99, 14f, 16, 0xffe040));
        font(p, 11, "font 3 (country marks)", marks(FLAGS.length, 15, 10, (g, i, x) -> {
            g.setColor(Shapes.color(FLAGS[i][0])); g.fillRect(x, 0, 14, 5);
            g.setColor(Shapes.color(FLAGS[i][1])); g.fillRect(x, 5, 14, 5);
            g.setColor(Shapes.color(0x000000)); g.drawRect(x, 0, 13, 9); }));
        font(p, 15, "font 4 (lost 0, won 1)", marks(2, 13, 12, (g, i, x) -> {
            g.setColor(Shapes.color(i == 0 ? 0xe02020 : 0x20c020));
            if (i == 0) g.fillRect(x + 1, 1, 10, 10); else g.fillOval(x, 0, 12, 12); }));
        font(p, 19, "font 5 (w = WR, else QL)", marks(2, 16, 9, (g, i, x) -> {
            BufferedImage box = Shapes.word(Shapes.fill(Shapes.img(16, 9), 0, 0, 16, 9, i == 0 ? 0xffd040 : 0x40c0ff, false), i == 0 ? "WR" : "QL", 0, 0, 16, 9, 0);
            g.drawImage(box, x, 0, null); }));
        p.filler(23, 28, "music and effects (SoundManager.addFX keeps nothing; sounds are in res/raw)");
        // Six languages give text groups 29..34. Each string is wrapped with f0, the same widths
        // the game's font 0 has, before Enc.chars packs it.
        for (int lang = 0; lang < 6; lang++) {
            String[] b = Texts.block(lang);
            for (int id = 0; id < b.length; id++) b[id] = wrap(f0, id, b[id]);
            p.group(29 + lang, 30 + lang, "texts, " + Texts.LANGUAGES[lang], Enc.chars(b));
        }
        // window: 8 pieces of 6x6 in a 3x3 grid (TL, top, TR, left, right, BL, bottom, BR)
        int[][] at = { { 0, 0 }, { 6, 0 }, { 12, 0 }, { 0, 6 }, { 12, 6 }, { 0, 12 }, { 6, 12 }, { 12, 12 } };
        // Each rect is x, y, width, height of one 6 x 6 piece inside the 18 x 18 window image.
        int[][] rects = new int[8][];
        for (int i = 0; i < 8; i++) rects[i] = new int[] { at[i][0], at[i][1], 6, 6 };
        p.group(35, 36, "window frame rects", Enc.square(2, rects));
        BufferedImage win = Shapes.img(18, 18);
        Shapes.fill(win, 0, 0, 18, 18, 0x000000, false);
        Shapes.fill(win, 1, 1, 16, 16, 0xd0a030, false);
        Shapes.fill(win, 3, 3, 12, 12, 0xfff0b0, false);
        Shapes.fill(win, 4, 4, 10, 10, 0x000000, false);
        // The four corner pixels are set to 0, which rounds off the frame's corners.
        for (int[] c : new int[][] { { 0, 0 }, { 17, 0 }, { 0, 17 }, { 17, 17 } }) win.setRGB(c[0], c[1], 0);
        p.image(36, "window image", win);
        // results row columns: place "1@", name, country mark, result, won/lost mark
        p.group(37, 40, "results columns: fonts, x in 1024ths, anchors",
                Enc.line(1, 0, 0, 3, 2, 4), Enc.line(2, 20, 150, 450, 880, 975), Enc.line(1, 6, 6, 3, 10, 3));
        BufferedImage bar = Shapes.img(32, 40);
        Shapes.fill(bar, 0, 0, 16, 40, 0x183060, false);
        Shapes.fill(bar, 0, 0, 16, 3, 0xd0a030, false);
        Shapes.fill(bar, 16, 0, 16, 40, 0x183060, false);
        Shapes.fill(bar, 16, 37, 16, 3, 0xd0a030, false);
        p.image(40, "top and bottom bar (left half bottom, right half top)", bar);
        p.image(41, "translucent pause overlay", Shapes.fill(Shapes.img(8, 8), 0, 0, 8, 8, 0x90000000, false));
        BufferedImage life = Shapes.fill(Shapes.img(14, 14), 0, 0, 14, 14, 0xe02020, true);
        Shapes.fill(life, 3, 6, 8, 2, 0xffffff, false);
        Shapes.fill(life, 6, 3, 2, 8, 0xffffff, false);
        p.image(42, "life icon", life);
        // One packed table per palette table, with TABLES[t][0] rows of its colours; CHAR, for
        // example, has 8 rows of 22 colours.
        byte[][] tables = new byte[8][];
        for (int t = 0; t < 8; t++) {
            int[][] rows = new int[TABLES[t][0]][];
            for (int r = 0; r < rows.length; r++) {
                // Each row is rendered by Png.paletteRow, and its bytes are then widened to ints
                // one by one because Enc.square takes int rows.
                byte[] row = Png.paletteRow(palette(t, r));
                rows[r] = new int[row.length];
                for (int k = 0; k < row.length; k++) rows[r][k] = row[k];
            }
            tables[t] = Enc.square(1, rows);
        }
        // Eight tables give ids 43..50, in the same order as the TABLE constants.
        p.group(43, 51, "palettes: char, heads, fencing, gym medal, gymnastics, dive medal, diving, dove", tables);
    }

    /** Breaks each line wider than SC.TXT_CW (199 px) with 'N' at its last fitting space. */
    static String wrap(Font f, int id, String s) {
        // Splits s at the separators 'N' and 'R', which it keeps in the output, and measures each
        // segment on its own. Example: a 250 px segment whose longest fitting prefix ends at a
        // space at index 30 emits that prefix plus 'N', then measures again from index 31.
        StringBuilder out = new StringBuilder();
        int start = 0;
        for (int i = 0; i <= s.length(); i++) {
            if (i < s.length() && s.charAt(i) != 'N' && s.charAt(i) != 'R') continue;
            String line = s.substring(start, i);
            while (f.width(line) > 199) {
                int cut = line.length();
                // The first search starts at the last character, and the cut then moves left space
                // by space until the prefix fits; lastIndexOf gives -1 when no space is left.
                do cut = line.lastIndexOf(' ', cut - 1); while (cut > 0 && f.width(line.substring(0, cut)) > 199);
                // A cut at index 0 would leave an empty first line, so a leading space fails just
                // like no space at all.
                if (cut <= 0) PackBuilder.fail("text " + id + ": \"" + line + "\" is wider than 199 px");
                out.append(line, 0, cut).append('N');
                line = line.substring(cut + 1);
            }
            out.append(line);
            if (i < s.length()) out.append(s.charAt(i));
            start = i + 1;
        }
        return out.toString();
    }

    /** font 0's glyphs in SC.getCharPos order; '@' is drawn as the ordinal sign, "{}<>" as arrows */
    static final String FONT0 = "abcdefghijklmnopqrstuvwxyz¨`^|0123456789!?@'.,{}-():><ßç;¿¡*#%";
    /** country marks 0..11: top and bottom colour */
    static final int[][] FLAGS = { { 0xe02020, 0xffd020 }, { 0x2050e0, 0xffffff }, { 0x2040c0, 0xe02020 },
        { 0x202020, 0xf0d020 }, { 0x20a040, 0xf0e020 }, { 0xffffff, 0xe02020 }, { 0x106030, 0xc02020 },
        { 0xe02020, 0xf0f0f0 }, { 0x9030c0, 0xffffff }, { 0x2060c0, 0xf0d020 }, { 0x40c0ff, 0xffffff }, { 0xff9020, 0x20a040 } };

    /** A glyph strip and its tables. */
    static class Font {
        /**
         * edges[i]..edges[i+1] is glyph i's x range within its own row, space is the width of ' ',
         * and desp is never filled here, so every vertical offset is 0.
         */
        BufferedImage img;
        int space;
        int[] edges, desp;
        String chars;

        int width(String s) {
            int w = 0;
            for (char c : s.toCharArray()) {
                int i = chars.indexOf(c);
                // A character missing from chars adds nothing to the width.
                w += c == ' ' ? space : i < 0 ? 0 : edges[i + 1] - edges[i];
            }
            return w;
        }
    }

    static void font(Pack p, int id, String what, Font f) {
        p.image(id, what + " image", f.img);
        p.data(id + 1, what + " space", Enc.line(1, f.space));
        p.data(id + 2, what + " glyph edges", Enc.line(2, f.edges));
        p.data(id + 3, what + " vertical offsets", Enc.line(1, f.desp));
    }

    /** fg glyphs with a black outline; glyphs from split on in a second row, its edges restarting at 0. */
    static Font glyphs(String chars, int split, float px, int h, int fg) {
        // The font is measured on a 1 x 1 probe image before the strip's real size is known.
        java.awt.Font font = Shapes.font(px);
        BufferedImage probe = Shapes.img(1, 1);
        java.awt.FontMetrics m = probe.createGraphics().getFontMetrics(font);
        int n = chars.length(), rows = n > split ? 2 : 1;
        Font f = new Font();
        f.chars = chars;
        f.edges = new int[n + 1];
        f.desp = new int[n + 1];
        f.space = Math.round(m.charWidth(' '));
        int[] x0 = new int[n];
        int x = 0, wmax = 0;
        for (int i = 0; i < n; i++) {
            // The second row starts again at x = 0, which also overwrites edges[split] with 0.
            if (i == split) x = 0;
            x0[i] = x;
            f.edges[i] = x;
            // In font 0, '|' (index 29) takes a fixed 5 px instead of its measured width.
            x += i == 29 && split == 30 ? 5 : glyphWidth(chars.charAt(i), m);
            f.edges[i + 1] = x;
            wmax = Math.max(wmax, x);
        }
        f.img = Shapes.img(wmax, h * rows);
        Graphics2D g = f.img.createGraphics();
        g.setFont(font);
        // The baseline is raised 1 px for the 16 px number font and 2 px for the 14 px text font.
        int base = Math.round(m.getAscent()) - (h >= 15 ? 1 : 2);
        for (int i = 0; i < n; i++) {
            char c = chars.charAt(i);
            int y = (i < split ? 0 : h), w = f.edges[i + 1] - x0[i];
            // Because edges[30] has been reset to 0 by the second row, glyph 29's width cannot
            // come from the edges, and 5 is put back.
            if (i == 29 && split == 30) w = 5;
            if ("{}<>".indexOf(c) >= 0) { arrow(g, c, x0[i] + 1, y + 3, w - 2, h - 6); continue; }
            // '@' is drawn as the ordinal sign, '|' as a small tilde and '^' as a modifier
            // circumflex; the other characters draw as themselves.
            String s = c == '@' ? "º" : c == '|' ? "˜" : c == '^' ? "ˆ" : String.valueOf(c);
            int dx = x0[i] + (c == '|' ? 0 : 1);
            g.setColor(Shapes.color(0x000000));
            // Drawing black at all eight 1 px offsets and fg last on top gives a 1 px outline; the
            // +1 in glyphWidth and dx leaves room for it.
            for (int[] d : new int[][] { { -1, 0 }, { 1, 0 }, { 0, -1 }, { 0, 1 }, { -1, -1 }, { 1, 1 }, { -1, 1 }, { 1, -1 } })
                g.drawString(s, dx + d[0], y + base + d[1]);
            g.setColor(Shapes.color(fg));
            g.drawString(s, dx, y + base);
        }
        g.dispose();
        return f;
    }

    static int glyphWidth(char c, java.awt.FontMetrics m) {
        // Arrows take a fixed 10 px, and arrow() fills them inset by 1 px, so each triangle is 8
        // px wide.
        if ("{}<>".indexOf(c) >= 0) return 10;
        if (c == '@') return m.charWidth('º') + 1;
        return m.charWidth(c) + 1;
    }

    /** Solid triangles: '{' right, '}' left, '<' up, '>' down. */
    static void arrow(Graphics2D g, char c, int x, int y, int w, int h) {
        int[] xs, ys;
        // Each case lists the triangle's three corners, with its point on the side the arrow
        // faces.
        if (c == '{') { xs = new int[] { x, x + w, x }; ys = new int[] { y, y + h / 2, y + h }; }
        else if (c == '}') { xs = new int[] { x + w, x, x + w }; ys = new int[] { y, y + h / 2, y + h }; }
        else if (c == '<') { xs = new int[] { x, x + w / 2, x + w }; ys = new int[] { y + h, y, y + h }; }
        else { xs = new int[] { x, x + w / 2, x + w }; ys = new int[] { y, y + h, y }; }
        g.setColor(Shapes.color(0xffd040));
        g.fillPolygon(xs, ys, 3);
        g.setColor(Shapes.color(0x000000));
        g.drawPolygon(xs, ys, 3);
    }

    interface Mark { void draw(Graphics2D g, int i, int x); }

    /** n drawn marks in cells of w x h side by side; the space is w. */
    static Font marks(int n, int w, int h, Mark m) {
        Font f = new Font();
        // Example: the 12 country marks of 15 x 10 give a 180 x 10 strip with edges 0, 15, ...,
        // 180.
        f.img = Shapes.img(n * w, h);
        f.edges = new int[n + 1];
        f.desp = new int[n + 1];
        f.space = w;
        Graphics2D g = f.img.createGraphics();
        for (int i = 0; i < n; i++) {
            f.edges[i] = i * w;
            m.draw(g, i, i * w);
        }
        f.edges[n] = n * w;
        g.dispose();
        return f;
    }

    static BufferedImage splash(String words, int back, int front) {
        BufferedImage img = Shapes.fill(Shapes.img(200, 90), 0, 0, 200, 90, back, false);
        // Six discs of 22 px at x = 22, 49, ..., 157 in the six countries' main team colours,
        // above a 2 px rule and the words.
        for (int i = 0; i < 6; i++) Shapes.fill(img, 22 + i * 27, 8, 22, 22, TEAMS[i][0], true);
        Shapes.fill(img, 4, 40, 192, 2, front, false);
        return Shapes.word(img, words, 0, 48, 200, 34, front);
    }
}
