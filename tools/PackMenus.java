/*
 * Draws the menu and medal resources and registers them: the medal font, the selection screens'
 * images with their rect tables, the country and event grids, and the medal screen's podium,
 * backdrop and five champion figures. Every image comes from Shapes calls on a fresh image. Rect
 * tables are readSquare(1) rows, so each coordinate must fit a signed byte, which Enc enforces.
 * Figure sprites come from figure(), whose two frames match the two cells that champion draws.
 */
import java.awt.image.BufferedImage;

/**
 * Menus and medal screens: 56-59 font 6 (high-score medals), 62-69 the selection screens
 * (SeleccionGUI), 232-245 the medal screen (OlimpiadasCanvas.medallaSequence) and the ending's bars.
 */
class PackMenus {
    static final int SELECTED = 0xffd040, NORMAL = 0x5a6a90, GOLD = 0xffc830, GOLD_RIM = 0x9a6a10;

    static void add(Pack p) {
        // Font 6 (SC.loadFont(56, 6)): one glyph, a medal; image, space width, glyph edges, offsets.
        BufferedImage medal = Shapes.fill(Shapes.img(12, 12), 0, 0, 12, 12, GOLD_RIM, true);
        // The glyph is a 12 x 12 rim ellipse with an 8 x 8 gold disc inset 2 px.
        p.image(56, "font 6: medal glyph", Shapes.fill(medal, 2, 2, 8, 8, GOLD, true));
        // Gives a 12 px space, a glyph spanning x 0 to 12 and zero offsets. The three lines run on
        // from 57 and must end before 60.
        p.group(57, 60, "font 6: space, edges, offsets", Enc.line(1, 12), Enc.line(2, 0, 12), Enc.line(1, 0, 0));

        // SeleccionGUI: readSquare(1) after each image, rect 0 as the table index says.
        p.image(62, "result marks: won, lost", Shapes.strip(36, 14, true, new int[] { 0x20a040, 0xd02020 }, "won", "lost"));
        // Two 36 x 14 cells sit side by side, won at x 0 and lost at x 36.
        p.group(63, 64, "result marks: rects (status 0 won, 1 lost)", Enc.square(1, new int[] { 0, 0, 36, 14 }, new int[] { 36, 0, 36, 14 }));
        frames(p, 64, "event frame", 72, 48);
        frames(p, 66, "flag frame", 56, 36);
        // 12 cells of 56 x 36 in 2 columns make a 112 x 216 image. strip 14 puts the name band
        // across the middle.
        p.image(68, "country grid, 2 x 6 (texts 41-52)", grid(56, 36, 12, Bbfijo.FLAGS, COUNTRIES, 14));
        int[][] ev = new int[10][];
        String[] names = new String[10];
        for (int i = 0; i < 10; i++) {
            // Each event has one colour, so both bands get it.
            int rgb = (Integer) EVENTS[i][0];
            ev[i] = new int[] { rgb, rgb };
            names[i] = (String) EVENTS[i][1];
        }
        // With strip 0 there is no middle band, and the name goes along the top 14 px.
        p.image(69, "event grid, 2 x 5 (texts 54-63)", grid(72, 48, 10, ev, names, 0));

        medalScreen(p);
    }

    /** Country i (texts 41-52): font 3's flag colours (bbfijo), cell (i % 2, i / 2). */
    static final String[] COUNTRIES = { "spain", "italy", "france", "germany", "brazil", "japan",
        "kenya", "canada", "mexico", "sweden", "china", "india" };

    /** Event i (getGame code): colour and short name. */
    static final Object[][] EVENTS = {
        { 0xd04040, "100 m" }, { 0x3080e0, "diving" }, { 0x808080, "skeet" }, { 0xc0c0d0, "fencing" },
        { 0xe08030, "hurdles" }, { 0xd0b060, "long jump" }, { 0x906040, "shot put" }, { 0x40a040, "archery" },
        { 0x8a5a2a, "horses" }, { 0xc050c0, "gym" } };

    /**
     * A 2-column grid, cell i at ((i % 2) * w, (i / 2) * h): a framed colour (two bands) with a
     * word, on a dark strip across the middle, or else along the top, clear of the result mark.
     */
    static BufferedImage grid(int w, int h, int n, int[][] bands, String[] words, int strip) {
        // Rows round up as (n + 1) / 2, so 10 cells give 5 rows and 11 would give 6.
        BufferedImage img = Shapes.img(2 * w, (n + 1) / 2 * h);
        for (int i = 0; i < n; i++) {
            int x = i % 2 * w + 2, y = i / 2 * h + 2, iw = w - 4, ih = h - 4;
            // The whole cell is painted near black first, and the 2 px left around the inner area
            // becomes the border.
            Shapes.fill(img, x - 2, y - 2, w, h, 0x101010, false);
            Shapes.fill(img, x, y, iw, ih, bands[i][0], false);
            // The lower band takes ih - ih / 2 rows, so an odd inner height gives it the extra
            // row; 32 splits into 16 and 16.
            Shapes.fill(img, x, y + ih / 2, iw, ih - ih / 2, bands[i][1], false);
            // The strip is centred, so for ih 32 and strip 14 it starts 9 px down.
            if (strip > 0) Shapes.fill(img, x, y + (ih - strip) / 2, iw, strip, 0x101010, false);
            if (strip > 0) Shapes.word(img, words[i], x, y, iw, ih, 0xffffff);
            else Shapes.word(img, words[i], x, y, iw, 14, Shapes.contrast(bands[i][0])); // above the mark
        }
        return img;
    }

    /** Frame image: rect 0 selected (a thick bright border round a w x h cell), rect 1 normal. */
    static void frames(Pack p, int id, String what, int w, int h) {
        // The image is w + 12 wide and (h + 12) + (h + 4) high. For 72 x 48 that gives 84 x 112,
        // with selected 84 x 60 at the top and normal 76 x 52 at y 60.
        BufferedImage img = Shapes.fill(Shapes.img(w + 12, 2 * h + 16), 0, 0, w + 12, h + 12, SELECTED, false);
        Shapes.fill(img, 0, h + 12, w + 4, h + 4, NORMAL, false);
        p.image(id, what + ": selected, normal", img);
        // The rects go through square(1), so w + 12 and h + 12 must stay at most 127; 72 x 48 uses
        // 84 and 60.
        p.group(id + 1, id + 2, what + ": rects", Enc.square(1, new int[] { 0, 0, w + 12, h + 12 }, new int[] { 0, h + 12, w + 4, h + 4 }));
    }

    // Medal screen: the podium sprite 242 at (MDCW, MDCH-15), pivot top centre, its top where
    // the figures (pivot bottom centre, same point) stand; the ending paints it with image 244.
    static final int M_CT = 17, M_CB = 33, PODIUM_W = 150, PODIUM_H = 60, FIG_W = 40, FIG_H = 64;

    static void medalScreen(Pack p) {
        // One 150 x 60 frame, held by state 0.
        Sprite podium = Sprite.strip(M_CT, PODIUM_W, PODIUM_H, 1);
        podium.state(podium.anim(0, 0), 0, 0);
        p.sprite(242, 243, "podium / ending bars sprite", podium);
        p.image(243, "medal podium", podium(new int[] { 0xc0c0c8, GOLD, 0xc08040 }, new String[] { "2", "1", "3" }));
        // Draws the same three steps in grey tones without numbers.
        p.image(244, "ending bars", podium(new int[] { 0x707080, 0x9090a0, 0x606070 }, new String[3]));
        BufferedImage back = Shapes.fill(Shapes.img(200, 32), 0, 0, 200, 32, 0x18305c, false);
        // A 200 x 32 dark blue image with a lighter 8 px band along the top.
        p.image(245, "medal screen backdrop (tiles down)", Shapes.fill(back, 0, 0, 200, 8, 0x28487c, false));

        // Archery (medallaSequence(7)): state 0 the archer, state 1 (the second copy) the target beside.
        Sprite archery = figure();
        // figure() already holds frames 0 and 1, so this frame is 2. It uses the cell at x 80 (2 *
        // FIG_W) with offset x 44, and state 1 holds it.
        archery.state(archery.anim(0, archery.frame(FIG_W, FIG_H, 44, 0, archery.rect(2 * FIG_W, 0, FIG_W, FIG_H), 0, 0)), 0, 1);
        // Three cells make 120 px: the champion with a bow (kind -1) in cells 0-1, and the target
        // painted into cell 2 at x 80.
        BufferedImage bow = champion(3, FIXED, 0x806030, -1);
        bow.createGraphics().drawImage(target(), 2 * FIG_W, 0, null);
        figure(p, 232, "archery medal figure", archery, Png.encode(bow));
        figure(p, 234, "equestrian medal figure", figure(), Png.encode(champion(2, FIXED, 0x8a5a2a, 0)));
        // recoloured by country: drawn in bbfijo's neutral palette rows (team colours 4..6)
        int[] gym = Bbfijo.palette(Bbfijo.MEDALLA_GYM, -1), dive = Bbfijo.palette(Bbfijo.MEDALLA_ORNAM, -1);
        // Indexed figures draw with these palettes' entries 1-6 and 17, and take the prop colour
        // from entry 23 or 12.
        figure(p, 236, "gymnastics medal figure", figure(), Png.indexed(champion(2, gym, gym[23], 1), gym));
        figure(p, 238, "diving medal figure", figure(), Png.indexed(champion(2, dive, dive[12], 2), dive));
        figure(p, 240, "skeet medal figure", figure(), Png.encode(champion(2, FIXED, 0x202020, 3)));
    }

    /** Three steps, left to right: second, first, third. */
    static BufferedImage podium(int[] rgbs, String[] words) {
        BufferedImage img = Shapes.img(PODIUM_W, PODIUM_H);
        // Steps start 16, 0 and 28 px from the top, so the middle (first) step is 60 px tall and
        // the third is 32.
        int[] tops = { 16, 0, 28 };
        for (int i = 0; i < 3; i++) {
            // Numbers sit in the top 24 px of each step, and null words, as for the ending bars,
            // draw nothing.
            Shapes.fill(img, i * 50, tops[i], 50, PODIUM_H - tops[i], rgbs[i], false);
            if (words[i] != null) Shapes.word(img, words[i], i * 50, tops[i], 50, 24, 0x000000);
        }
        return img;
    }

    /** Frames 0 (arms down) and 1 (arms up, medal raised), cells of a strip, 600 ms each: state 0. */
    static Sprite figure() {
        Sprite s = new Sprite(M_CB);
        // Frame i uses the cell at i * 40, and both frames are 40 x 64 with no offset.
        for (int i = 0; i < 2; i++) s.frame(FIG_W, FIG_H, 0, 0, s.rect(i * FIG_W, 0, FIG_W, FIG_H), 0, 0);
        s.state(s.anim(600, 0, 1), 0, 0);
        return s;
    }

    static void figure(Pack p, int id, String what, Sprite s, byte[] png) {
        // The sprite goes at id and its image right after, at id + 1.
        p.sprite(id, id + 1, what + ": sprite", s);
        p.image(id + 1, what + ": image", png);
    }

    /** Drawing colours as bbfijo's palette indices: 1 outline, 2 skin, 3 hair, 4..6 team (gold: palette index 17). */
    static final int[] FIXED = { 0, 0x101010, 0xf0c090, 0x603818, 0x2060d0, 0xffffff, 0xf0f0f0 };

    /**
     * A strip of n cells, cells 0 and 1 the champion (arms down, then up with the medal) in
     * colours c, with the event's prop in rgb: kind -1 a bow beside, else a band across the body
     * at a height per kind.
     */
    static BufferedImage champion(int n, int[] c, int rgb, int kind) {
        BufferedImage img = Shapes.img(FIG_W * n, FIG_H);
        // Only the FIXED array itself, compared by reference, draws in GOLD. Any other array must
        // hold at least 18 entries, with entry 17 as the gold.
        int gold = c == FIXED ? GOLD : c[17];
        for (int i = 0; i < 2; i++) {
            int x = i * FIG_W;
            // Layers in paint order are the outline ellipse, face, hair over the top of the face,
            // torso with a 4 px collar in c[5], shorts, and legs from y 44 to the cell's bottom at
            // 64.
            Shapes.fill(img, x + 13, 1, 14, 14, c[1], true);
            Shapes.fill(img, x + 14, 2, 12, 12, c[2], true);
            Shapes.fill(img, x + 14, 1, 12, 4, c[3], false);
            Shapes.fill(img, x + 11, 14, 18, 22, c[4], false);
            Shapes.fill(img, x + 11, 14, 18, 4, c[5], false);
            Shapes.fill(img, x + 12, 36, 16, 8, c[6], false);
            Shapes.fill(img, x + 13, 44, 5, 20, c[2], false);
            Shapes.fill(img, x + 22, 44, 5, 20, c[2], false);
            // Arms hang down from y 15, 20 px long, in cell 0, and are raised from y 0, 16 px
            // long, in cell 1.
            Shapes.fill(img, x + 6, i == 0 ? 15 : 0, 5, i == 0 ? 20 : 16, c[2], false);
            Shapes.fill(img, x + 29, i == 0 ? 15 : 0, 5, i == 0 ? 20 : 16, c[2], false);
            // In cell 0 the medal sits on the chest. In cell 1 it is raised at x 27..36, over the
            // right hand and still inside the 40 px cell.
            if (i == 0) Shapes.fill(img, x + 16, 22, 8, 8, gold, true);
            else Shapes.fill(img, x + 27, 0, 10, 10, gold, true);
            // The band's y depends on the kind: 50, 46, 42 and 38 for kinds 0-3.
            if (kind < 0) Shapes.fill(img, x + 1, 10, 4, 40, rgb, false);
            else Shapes.fill(img, x + 3, 50 - 4 * kind, 34, 6, rgb, false);
        }
        return img;
    }

    static BufferedImage target() {
        BufferedImage t = Shapes.img(FIG_W, FIG_H);
        int[] rings = { 0xf0f0f0, 0x202020, 0x3070e0, 0xe03030, GOLD };
        // Each ring is 3 px further in and 6 px smaller, from 32 x 32 at (4, 16) down to 8 x 8 at
        // (16, 28). They are painted from the outside in, so the inner ones show.
        for (int i = 0; i < rings.length; i++) Shapes.fill(t, 4 + 3 * i, 16 + 3 * i, 32 - 6 * i, 32 - 6 * i, rings[i], true);
        // A 4 x 16 stand runs from y 48 to the cell's bottom.
        return Shapes.fill(t, 18, 48, 4, 16, 0x806030, false);
    }
}
