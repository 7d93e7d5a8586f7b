/*
 * Builds the shot put and archery assets and registers them in a Pack under fixed numeric ids. add
 * runs shotput and then archery. Each builder draws its images with Shapes or Graphics2D, lays out
 * tile maps and placement rows, and defines Sprites whose frames cut rectangles out of those
 * images by pixel position. A drawing's layout and the rect coordinates that read it must
 * therefore change together. Where a call takes an id pair, such as 122, 123, the second id is one
 * past the last one the call fills, so group and fondo spread their tables over consecutive ids.
 */
import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.image.BufferedImage;

/** Shot put (Shotput: 70-72, 114-128) and archery (Arqueria: 129-140). */
class PackPutArchery {
    static void add(Pack p) {
        shotput(p);
        archery(p);
    }

    // ---- shot put: a 1280 x 320 field, 40 px a metre; Shotput calls a foul when the putter's
    // x plus the hand x of its frame (id 119) passes the circle's edge, x 144.
    static final int EDGE = 144, GROUND = 290, START = 55;
    /**
     * The five colours are tile kinds 0 to 4 in the order shotput hands them to Shapes.strip, and
     * the map's values index that order.
     */
    static final int SKY = 0x8ccff0, STANDS = 0x7a7f8a, WALL = 0x2e5e3c, GRASS = 0x4da64d, SECTOR = 0x7cc46c;

    static void shotput(Pack p) {
        // The map is 10 rows of 40 tiles of 32 px, the 1280 x 320 field. Rows 0-2 are sky, 3-4
        // stands, 5 wall and 6-7 grass. Rows 8-9 are grass for the first five columns (x below
        // 160, under the circle) and the sector colour beyond.
        int[][] map = new int[10][40];
        for (int y = 0; y < 10; y++)
            for (int x = 0; x < 40; x++)
                map[y][x] = y < 3 ? 0 : y < 5 ? 1 : y < 6 ? 2 : y < 8 || x < 5 ? 3 : 4;
        BufferedImage tiles = Shapes.strip(32, 32, false, new int[] { SKY, STANDS, WALL, GRASS, SECTOR });

        // 120/121: detail image: 0 the circle, 1 the stop board, 2.. the distance boards 10 to 22 m
        BufferedImage det = Shapes.img(220, 12);
        // The circle cell spans x 0-85 and the white stop-board cell x 86-89 of the same
        // 12-px-high strip.
        Shapes.fill(det, 0, 0, 86, 12, 0xb8b8b0, true);
        Shapes.fill(det, 86, 0, 4, 12, 0xffffff, false);
        int[][] detRects = new int[9][];
        detRects[0] = new int[] { 0, 0, 86, 12 };
        detRects[1] = new int[] { 86, 0, 4, 12 };
        // Board i reads 10 + 2i metres (10, 12 ... 22) in an 18 x 12 cell from x 90 + 18i.
        // detRects keeps each cell at index 2 + i, and that index is the frame number the detail
        // rows use.
        for (int i = 0; i < 7; i++) {
            Shapes.fill(det, 90 + i * 18, 0, 18, 12, 0xf0f0f0, false);
            Shapes.word(det, "" + (10 + 2 * i), 90 + i * 18, 0, 18, 12, 0x000000);
            detRects[2 + i] = new int[] { 90 + i * 18, 0, 18, 12 };
        }
        // detail rows [image slot, frame, x, y]: slot 0 = 120, slots 1 and 2 = two ad boards (221-228)
        int[][] details = new int[17][];
        // Placing the 86-px circle at EDGE - 86 = 58 puts its right side on x 144, the foul edge.
        // The 4-px stop board then sits at 144-147, 1 px higher.
        details[0] = new int[] { 0, 0, EDGE - 86, GROUND - 7 };
        details[1] = new int[] { 0, 1, EDGE, GROUND - 8 };
        // A board's x is the mark at 40 px a metre from x 85, minus half the 18-px width, so the
        // board centres on its mark. Board 0 lands at 85 + 400 - 9 = 476 and board 6 (22 m) at 85
        // + 880 - 9 = 956.
        for (int i = 0; i < 7; i++) // boards at the distance from the putter's spot mid-circle (x 85)
            details[2 + i] = new int[] { 0, 2 + i, 85 + 40 * (10 + 2 * i) - 9, 238 };
        // Eight ad boards every 160 px from x 20 at y 164, alternating image slots 1 and 2 through
        // i % 2.
        for (int i = 0; i < 8; i++)
            details[9 + i] = new int[] { 1 + i % 2, 0, 20 + 160 * i, 164 };
        // detail-sprite rows [_, x, y]: 0 the putter (feet), 1 the watcher (feet)
        int[][] spots = { { 0, START, GROUND }, { 0, 600, 262 } };
        p.image(114, "shot put field: tileset", tiles);
        // The five tables fill ids 115 to 119 in argument order. The last is HAND, so Shotput's
        // foul test reads the same per-frame hand x that putter draws with. The spots table puts
        // the putter at START on GROUND and the watcher's feet at (600, 262).
        p.group(115, 120, "shot put field: map, details, detail sprites, scene data, hand x per putter frame",
                Enc.square(1, map), Enc.square(2, details), Enc.square(2, spots), Enc.square(2),
                Enc.line(1, HAND));
        p.imageRects(120, 122, "shot put detail", det, detRects);

        watcher(p);
        putter(p);
        ball(p);
    }

    /** 122/123: the watcher; 0 looks back at the circle, 1 up at the shot, 2 after it (0 mirrored). */
    static void watcher(Pack p) {
        // Two 16 x 40 cells: cell 0 has the cap peak out to the left (looking back), cell 1 has it
        // on top (looking up).
        BufferedImage img = Shapes.img(32, 40);
        for (int i = 0; i < 2; i++) {
            int x = i * 16;
            Shapes.fill(img, x + 2, 12, 12, 28, 0xf0d020, false); // yellow judge's jacket
            Shapes.fill(img, x + 3, 1, 10, 11, 0xe0b090, true);
            if (i == 0) Shapes.fill(img, x, 4, 5, 3, 0xc02020, false); // cap peak to the left
            else Shapes.fill(img, x + 3, 0, 10, 3, 0x2040c0, false); // cap peak up
        }
        // Pivot 36 is the value PackRunJump names BOTTOM_LEFT.
        Sprite s = new Sprite(36);
        int back = s.frame(16, 40, 0, 0, s.rect(0, 0, 16, 40), 0, 0);
        int up = s.frame(16, 40, 0, 0, s.rect(16, 0, 16, 40), 0, 0);
        // Each anim takes a frame time first (0 for one held frame), then frame indices. States
        // are numbered in call order; a middle argument of 2 gives the mirrored state, and the
        // last argument is the state that follows when the animation ends, so all three states
        // here hold themselves.
        int a0 = s.anim(0, back), a1 = s.anim(0, up);
        s.state(a0, 0, 0);
        s.state(a1, 0, 1);
        // State 2 reuses the look-back frame mirrored, so the watcher turns the other way after
        // the shot.
        s.state(a0, 2, 2);
        p.sprite(122, 123, "shot put watcher", s);
        p.image(123, "shot put watcher image", img);
    }

    // Putter frames: 0 still; 1-3 turning (3 steps forward); 4, 5 the throw; 6 the release, the hand
    // at x 65, y -60 from the feet (Shotput launches the shot there).
    static final int[] HAND = { 20, 22, 30, 26, 18, 24, 24 };
    // Recoloured drawing palettes (Bbfijo): 2 skin, 3 hair, 4 team main, 6 team dark, 7 on fixed colours
    static final int[] BODY = Bbfijo.palette(Bbfijo.CHAR, -1), HEAD = Bbfijo.palette(Bbfijo.CABEZAS, -1);
    /**
     * Shoe colours tell the putter's states apart in the image: MARK[0] for frame 0, [1] for the
     * turn frames 1-3, [2] for the throw frames 4-5 and [3] for the release frame 6.
     */
    static final int[] MARK = { BODY[12], BODY[17], BODY[15], BODY[14] }; // shoes: still, turn, throw, release

    /** 124/125 the putter (recoloured by country), 126 its head, 70-72 the head images. */
    static void putter(Pack p) {
        // Seven 72 x 72 cells side by side, one per frame, painted only in BODY palette colours so
        // that Png.indexed can map each pixel to a palette index for recolouring.
        int W = 72, H = 72;
        BufferedImage img = Shapes.img(W * 7, H);
        Graphics2D g = img.createGraphics();
        // legs (apart while turning and throwing), shoes in the state's colour, shirt, arm, the shot
        for (int f = 0; f < 7; f++) {
            // For frame 2, mark is MARK[1] and the legs are apart (x + 6, 22 wide). Lean 4 puts
            // the torso at x + 12, y 24, and the arm runs from the shoulder (x + 20, 28) to the
            // hand (x + 30, 72 - 42 = 30).
            int x = f * W, mark = MARK[f == 0 ? 0 : f < 4 ? 1 : f < 6 ? 2 : 3];
            boolean apart = f >= 1 && f <= 5;
            // Frames 0 and 6 stand upright; the others shift the torso, shoulder and neck 4 px
            // right and down.
            int lean = f == 0 || f == 6 ? 0 : 4;
            g.setColor(Shapes.color(BODY[6]));
            g.fillRect(x + (apart ? 6 : 10), H - 30, apart ? 22 : 12, 30); // legs
            g.setColor(Shapes.color(mark));
            g.fillRect(x + (apart ? 6 : 10), H - 4, apart ? 22 : 12, 4); // shoes: state colour
            g.setColor(Shapes.color(BODY[4]));
            g.fillRect(x + 8 + lean, H - 52 + lean, 16, 24); // torso (shirt)
            // handY[f] is the hand's height above the cell bottom; the release frame raises it to
            // 60.
            int[] handY = { 44, 40, 42, 40, 36, 50, 60 };
            int sx = x + 16 + lean, sy = H - 48 + lean, hx = x + (f < 6 ? HAND[f] : 65), hy = H - handY[f];
            g.setColor(Shapes.color(BODY[2]));
            g.setStroke(new BasicStroke(5));
            g.drawLine(sx, sy, hx, hy); // arm
            // The release frame draws no shot in hand, because from then on the shot is sprite
            // 127.
            if (f < 6) {
                g.setColor(Shapes.color(BODY[8]));
                g.fillOval(hx - 4, hy - 4, 8, 8); // the shot in hand
            }
        }
        g.dispose();
        Sprite s = new Sprite(36);
        int[] fr = new int[7];
        for (int f = 0; f < 7; f++) {
            fr[f] = s.frame(W, H, 0, 0, s.rect(f * W, 0, W, H), 0, 0);
            // Each frame's head reference sits at the middle of the torso's top edge (x 16 + lean,
            // y H - 52 + lean). It selects head frame 1 (back) for turn frames 1-3 and frame 0
            // (side) otherwise.
            s.ref(fr[f], 0, f >= 1 && f <= 3 ? 1 : 0, 16 + (f == 0 || f == 6 ? 0 : 4), H - 52 + (f == 0 || f == 6 ? 0 : 4));
        }
        // The turn plays frames 1-3 at 180 each and the throw frames 4-5 at 150. The state links
        // (0, 1, 3, 3) let the throw run into the held release state.
        int still = s.anim(150, fr[0]), turn = s.anim(180, fr[1], fr[2], fr[3]);
        int thr = s.anim(150, fr[4], fr[5]), rel = s.anim(0, fr[6]);
        s.state(still, 0, 0);
        s.state(turn, 0, 1);
        s.state(thr, 0, 3);
        s.state(rel, 0, 3);
        p.sprite(124, 125, "shot putter", s);
        p.image(125, "shot putter image (paletted)", Png.indexed(img, BODY));

        // head: frame 0 side (face right), 1 back; anchored at the neck
        Sprite h = new Sprite(36);
        // Two 12 x 12 head frames, each with its reference at (6, 12), the bottom middle. That
        // point is the neck the putter's own reference lands on.
        for (int f = 0; f < 2; f++) h.ref(h.frame(12, 12, 0, 0, h.rect(f * 12, 0, 12, 12), 0, 0), 0, 0, 6, 12);
        h.state(h.anim(0, 0), 0);
        p.sprite(126, 127, "shot putter head", h);
        // The three images 70-72 share the head sprite's two-frame layout. v 0 is short hair (a
        // smaller patch on the side frame), v 1 long hair down the whole height, and v 2 a cap in
        // HEAD[4], the team colour.
        for (int v = 0; v < 3; v++) {
            BufferedImage hi = Shapes.img(24, 12);
            for (int f = 0; f < 2; f++) {
                int x = f * 12;
                Shapes.fill(hi, x + 1, 1, 10, 11, HEAD[2], true);
                if (v == 0) Shapes.fill(hi, x + 1, 0, f == 0 ? 6 : 10, f == 0 ? 5 : 9, HEAD[3], false);
                if (v == 1) Shapes.fill(hi, x + 1, 0, f == 0 ? 5 : 10, 12, HEAD[3], false);
                if (v == 2) Shapes.fill(hi, x + 1, 0, 10, 4, HEAD[4], false);
            }
            p.image(70 + v, "shot putter head " + (v + 1) + " (paletted)", Png.indexed(hi, HEAD));
        }
    }

    /** 127/128: the shot, 0 flying, 1 landed (with its dust). */
    static void ball(Pack p) {
        // A 24 x 8 strip: the flying shot at x 0-7, then a 16-px landed cell whose dust spans 8-23
        // and whose shot sits at 12-19, centred in that cell.
        BufferedImage img = Shapes.img(24, 8);
        Shapes.fill(img, 0, 0, 8, 8, 0x505050, true);
        Shapes.fill(img, 8, 3, 16, 5, 0xa08050, true);
        Shapes.fill(img, 12, 0, 8, 8, 0x303030, true);
        // Pivot 33 is PackRunJump's BOTTOM_CENTRE.
        Sprite s = new Sprite(33);
        int fly = s.frame(8, 8, 0, 4, s.rect(0, 0, 8, 8), 0, 0);
        int land = s.frame(16, 8, 0, 0, s.rect(8, 0, 16, 8), 0, 0);
        s.state(s.anim(0, fly), 0, 0);
        s.state(s.anim(0, land), 0, 1);
        p.sprite(127, 128, "shot", s);
        p.image(128, "shot image", img);
    }

    // ---- archery: Arqueria tiles 130 across a buffer (at most 240 x play height, bottom-aligned),
    // draws 129 over it, and shows the target's Fondo (131-135) through the sight window.
    static final int RING = 6, TARGET = 120; // ten rings of 6 px, radius 60 = 136's width / 2

    static void archery(Pack p) {
        // A 16 x 300 backdrop column: sky rows 0-199, a dark band 200-229 and grass 230-299.
        // Arqueria repeats it across the buffer.
        BufferedImage back = Shapes.img(16, 300);
        Shapes.fill(back, 0, 0, 16, 200, 0x9fd6f5, false);
        Shapes.fill(back, 0, 200, 16, 30, 0x2f6b3a, false);
        Shapes.fill(back, 0, 230, 16, 70, 0x5bb05b, false);
        // In the 240 x 100 range, the far boss (104-135) and target face (110-129) are centred on
        // x 120 with two legs under the boss, and the platform fills the bottom 14 rows.
        BufferedImage range = Shapes.img(240, 100);
        Shapes.fill(range, 104, 2, 32, 30, 0xd8c080, false); // far straw boss
        Shapes.fill(range, 110, 6, 20, 20, 0xf0c000, true); // far target face
        Shapes.fill(range, 106, 32, 4, 14, 0x705030, false);
        Shapes.fill(range, 130, 32, 4, 14, 0x705030, false);
        Shapes.fill(range, 0, 86, 240, 14, 0x8a6038, false); // shooting line platform
        p.image(129, "archery range", range);
        p.image(130, "archery backdrop tile", back);

        // 131-135: the zoomed scene, 320 x 288: backstop and grass, the target centred at (160, 144)
        int[][] map = new int[9][10];
        // Nine rows of ten 32-px tiles make the 320 x 288 scene: rows 0-5 use tile 0 (the
        // backstop) and rows 6-8 tile 1 (grass).
        for (int y = 0; y < 9; y++) java.util.Arrays.fill(map[y], y < 6 ? 0 : 1);
        int[] rings = new int[10];
        java.util.Arrays.fill(rings, RING);
        // The single detail row places image 136 with its top-left at (100, 84), so the 120-px
        // target centres on (160, 144). The last table passes the ten ring widths of RING px.
        p.fondo(131, 136, "archery target scene", Shapes.strip(32, 32, false, new int[] { 0x2d5a34, 0x62b35a }),
                map, new int[][] { { 0, 0, 160 - TARGET / 2, 144 - TARGET / 2 } }, new int[0][], new int[][] { rings });

        // 136: the target, rings from the outside in: white, black, blue, red, gold, two shades each
        int[] ringRgb = { 0xffffff, 0xd8d8d8, 0x303030, 0x000000, 0x40a0e0, 0x2070c0, 0xf04040, 0xc01010, 0xffe060, 0xf0c000 };
        BufferedImage target = Shapes.img(TARGET, TARGET);
        // Each ring is a disc inset 6 px more than the previous one and drawn over it, outermost
        // first, so ring i shows as a 6-px band. The last, i = 9, is a 12-px disc at (54, 54).
        for (int i = 0; i < 10; i++) Shapes.fill(target, i * RING, i * RING, TARGET - 2 * i * RING, TARGET - 2 * i * RING, ringRgb[i], true);
        p.image(136, "archery target", target);

        sightArcher(p);
        arrows(p);
    }

    /** 137/138: the sight (0), the wind arrow (2-9: 0, 45 ... 315 degrees), the archer (10-13). */
    static void sightArcher(Pack p) {
        // A 180 x 82 sheet. The top 18 rows hold the HUD icon (x 0-4), the sight (5-21) and the
        // eight 13-px wind cells (22-125). Below them, five 36 x 64 archer cells fill the width.
        BufferedImage img = Shapes.img(180, 82);
        Graphics2D g = img.createGraphics();
        Shapes.fill(img, 0, 0, 5, 17, 0xffffff, false); // HUD arrow icon (rects[0])
        Shapes.fill(img, 0, 0, 5, 4, 0xe02020, false);
        Shapes.fill(img, 5, 8, 17, 3, 0xff2020, false); // sight: a cross
        Shapes.fill(img, 12, 1, 3, 17, 0xff2020, false);
        for (int d = 0; d < 8; d++) { // wind arrows, a hue each, pointing along d*45 degrees
            double a = Math.toRadians(d * 45);
            // Arrow d is centred at x 28 + 13d, the middle of its cell.
            int cx = 22 + d * 13 + 6, cy = 6;
            Polygon t = new Polygon();
            // The tip lies 6 px out along angle a, with y negated because screen y grows downward,
            // so d = 0 points right and d = 2 points up. The two base corners lie 2.5 radians to
            // either side.
            t.addPoint(cx + (int) Math.round(6 * Math.cos(a)), cy - (int) Math.round(6 * Math.sin(a)));
            t.addPoint(cx + (int) Math.round(6 * Math.cos(a + 2.5)), cy - (int) Math.round(6 * Math.sin(a + 2.5)));
            t.addPoint(cx + (int) Math.round(6 * Math.cos(a - 2.5)), cy - (int) Math.round(6 * Math.sin(a - 2.5)));
            // Hue d / 8 gives each direction its own colour.
            g.setColor(java.awt.Color.getHSBColor(d / 8f, 0.8f, 1f));
            g.fillPolygon(t);
        }
        // archer from behind, 36 x 64 cells at y 18: stand, draw (2), aim, shoot; torso a colour each
        int[] torso = { 0x4060a0, 0xff8000, 0xff8000, 0xe02020, 0xe0e000 };
        // Each row holds two rectangles relative to the archer cell, {x, y, w, h} of the bow arm
        // then of the string arm. Row 0 keeps both arms low for standing.
        int[][] arms = { { 4, 20, 4, 24, 26, 20, 4, 24 }, { 2, 22, 12, 4, 24, 22, 8, 4 }, { 2, 22, 12, 4, 24, 20, 10, 4 },
                { 2, 22, 12, 4, 24, 20, 12, 4 }, { 2, 22, 12, 4, 26, 16, 10, 4 } }; // bow arm, string arm
        for (int f = 0; f < 5; f++) {
            int x = f * 36, y = 18;
            Shapes.fill(img, x + 11, y + 40, 14, 24, 0x404040, false);
            Shapes.fill(img, x + 10, y + 18, 16, 24, torso[f], false);
            Shapes.fill(img, x + 12, y + 5, 12, 13, 0x603010, true);
            int[] r = arms[f];
            Shapes.fill(img, x + r[0], y + r[1], r[2], r[3], 0xe0b090, false);
            Shapes.fill(img, x + r[4], y + r[5], r[6], r[7], 0xe0b090, false);
            // Frame 0 holds the bow low (from y 30, 34 tall) at x 4; the other frames raise it to
            // 50 px from the cell top at x 1.
            Shapes.fill(img, x + (f == 0 ? 4 : 1), y + (f == 0 ? 30 : 0), 3, f == 0 ? 34 : 50, 0x8a5020, false); // bow
        }
        g.dispose();
        Sprite s = new Sprite(3);
        // Registered before any frame so that it takes rect index 0, the HUD icon, with no frame
        // of its own.
        s.rect(0, 0, 5, 17);
        int sight = s.frame(17, 17, 0, 0, s.rect(5, 1, 17, 17), 0, 0);
        int[] wind = new int[8], archer = new int[5];
        for (int d = 0; d < 8; d++) wind[d] = s.frame(13, 13, 0, 0, s.rect(22 + d * 13, 0, 13, 13), 0, 0);
        for (int f = 0; f < 5; f++) archer[f] = s.frame(36, 64, 0, -31, s.rect(f * 36, 18, 36, 64), 0, 0);
        // States 0 and 1 both show the sight; states 2-9 are the wind directions in d order.
        int a = s.anim(0, sight);
        s.state(a, 0, 0);
        s.state(a, 0, 1);
        for (int d = 0; d < 8; d++) s.state(s.anim(0, wind[d]), 0, 2 + d);
        // Archer states 10-13. State 10 stands and holds, 11 draws over two frames at 250 and
        // passes to 12, aiming, which holds. State 13 shoots for 400 and returns to 10.
        s.state(s.anim(0, archer[0]), 0, 10);
        s.state(s.anim(250, archer[1], archer[2]), 0, 12);
        s.state(s.anim(0, archer[3]), 0, 12);
        s.state(s.anim(400, archer[4]), 0, 10);
        p.sprite(137, 138, "archery sight, wind arrow, archer", s);
        p.image(138, "archery sight, wind arrow, archer image", img);
    }

    /**
     * 139/140: 0 the arrow's shadow, 1-8 the arrow stuck in the target, its shaft leaning one of
     * eight ways (four frames, as drawn and mirrored; offset_mirror is 0, so the hit point stays).
     */
    static void arrows(Pack p) {
        // A 53 x 12 sheet: the 5 x 3 shadow at x 0, then four 12-px shaft cells from x 5.
        BufferedImage img = Shapes.img(53, 12);
        Graphics2D g = img.createGraphics();
        Shapes.fill(img, 0, 0, 5, 3, 0x202020, true);
        // Each row gives the shaft's hit point, then its far end, inside a 12 x 12 cell.
        int[][] shaft = { { 0, 0, 5, 11 }, { 0, 0, 11, 5 }, { 0, 11, 11, 6 }, { 0, 11, 5, 0 } }; // hit point, far end
        int[] rgb = { 0xff40ff, 0x40ffff, 0xffff40, 0x80ff40 };
        g.setStroke(new BasicStroke(2));
        for (int f = 0; f < 4; f++) {
            int[] l = shaft[f];
            g.setColor(Shapes.color(0xff000000 | rgb[f]));
            g.drawLine(5 + f * 12 + l[0], l[1], 5 + f * 12 + l[2], l[3]);
        }
        g.dispose();
        Sprite s = new Sprite(0);
        // Offsets of (-2, -1) put the shadow's pivot at its middle.
        int shadow = s.frame(5, 3, -2, -1, s.rect(0, 0, 5, 3), 0, 0);
        s.state(s.anim(0, shadow), 0, 0);
        for (int f = 0; f < 4; f++) {
            int[] l = shaft[f];
            // Offsetting by minus the hit point puts the pivot on the tip, so the arrow stays
            // where it hit whichever way it leans. Each anim serves two states: as drawn (1 + 2f)
            // and mirrored (2 + 2f).
            int a = s.anim(0, s.frame(12, 12, -l[0], -l[1], s.rect(5 + f * 12, 0, 12, 12), 0, 0));
            s.state(a, 0, 1 + 2 * f);
            s.state(a, 2, 2 + 2 * f);
        }
        p.sprite(139, 140, "archery arrow and shadow", s);
        p.image(140, "archery arrow image", img);
    }
}
