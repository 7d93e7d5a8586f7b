/*
 * Builds the race and long jump assets, together with the pieces other screens share, and
 * registers them in a Pack by id. add runs shared, race and longJump in that order. Figures are
 * lists of coloured rectangles indexed into a recolourable palette. cells turns the lists into a
 * strip image, body cuts the strip into frames with a neck point per frame, and head and headImage
 * supply a separate head sprite painted at that point. Fields go to fondo as a tile strip, a tile
 * map, detail rows placing cut-out images, and spot rows placing sprites.
 */
import java.awt.image.BufferedImage;

/**
 * Races (Carrera: 100 m and hurdles, ids 82-97) and long jump (SaltoLargo, 98-113), with what
 * they share: 54/55 speed bar, 73-81 heads, 95-97 the runner (also credits and help pages),
 * 221-228 ad boards (also shot put), 229-231 the celebrating figure (also medal screen, ending).
 */
class PackRunJump {
    /**
     * Pivot codes passed to Sprite: 33 for bottom centre, 36 for bottom left.
     */
    static final int BOTTOM_CENTRE = 33, BOTTOM_LEFT = 36;
    // Recoloured images use bbfijo's palette indices (Bbfijo.palette(table, -1)).
    static final int SKIN = Bbfijo.SKIN, HAIR = Bbfijo.HAIR, SHIRT = Bbfijo.TEAM, TEAM2 = Bbfijo.TEAM2,
            SHORTS = Bbfijo.TEAM_DARK, SHOES = Bbfijo.OUTLINE;
    // bibs: fixed extra colours (7 + index in Bbfijo.EXTRA) telling a sprite's states apart
    static final int BIB_WHITE = 20, BIB_YELLOW = 17, BIB_BLUE = 18, BIB_RED = 15, BIB_GREEN = 14, BIB_CYAN = 12;

    /**
     * Shorthand for an int array literal, used for every rectangle and table row; it returns the
     * varargs array itself.
     */
    static int[] r(int... v) { return v; }

    /** Drawing palette of the recoloured figures (SC.paletas_char rows replace it). */
    static int[] chr() { return Bbfijo.palette(Bbfijo.CHAR, -1); }

    /** The standing runner (runner state 1; the crouching runner behind the line, 3 px right). */
    static final int[][] STAND = { r(5, 0, 6, 13, SHIRT), r(5, 13, 6, 5, SHORTS), r(5, 18, 2, 10, SKIN), r(9, 18, 2, 10, SKIN),
            r(4, 28, 4, 2, SHOES), r(8, 28, 4, 2, SHOES), r(3, 1, 2, 11, SKIN), r(11, 1, 2, 11, SKIN), r(7, 3, 3, 3, BIB_YELLOW) };

    static void add(Pack p) {
        shared(p);
        race(p);
        longJump(p);
    }

    /** Cells of w x h left to right, each a list of {x, y, w, h, colour index(, 1 = ellipse)}. */
    static BufferedImage cells(int w, int h, int[] pal, int[][]... cells) {
        // The image is one cell wide per argument. Each rectangle is shifted by its cell's x and
        // coloured pal[q[4]], and any sixth value makes q.length > 5 true. For example, r(13, 0,
        // 5, 4, BIB_YELLOW, 1) in cell 2 of a 20-px strip fills from x 53.
        BufferedImage img = Shapes.img(w * cells.length, h);
        for (int i = 0; i < cells.length; i++)
            for (int[] q : cells[i]) Shapes.fill(img, i * w + q[0], q[1], q[2], q[3], pal[q[4]], q.length > 5);
        return img;
    }

    static int[][] cell(int[]... rects) { return rects; }

    /** A strip sprite (pivot bottom centre) with the head (slot 0, frame 0) at heads[f] = {x, y}. */
    static Sprite body(int w, int h, int n, int[][] heads) {
        // heads needs at least n rows; row f is the point in frame f where the head sprite's neck
        // reference lands.
        Sprite s = Sprite.strip(BOTTOM_CENTRE, w, h, n);
        for (int f = 0; f < n; f++) s.ref(f, 0, 0, heads[f][0], heads[f][1]);
        return s;
    }

    /**
     * A head's tables: one 10 x 10 frame whose takerefs row {0, 0, 5, 9} is the neck point the
     * body's reference lands on; heads are only painted through a body, so no animations.
     */
    static byte[] head() {
        // The runner (97), celebration (231) and jumper (113) head sprites all reuse these tables,
        // so all their head images must keep the 10 x 10 layout.
        return Enc.cat(Enc.line(1, 0), Enc.square(2, r(0, 0, 10, 10)), Enc.square(2, r(0, 0, 0)),
                Enc.square(2, r(10, 10)), Enc.square(1, r(0, 0)), Enc.square(1, r(0, 0, 5, 9)),
                Enc.square(1), Enc.square(2), Enc.square(1), Enc.square(1));
    }

    /** Head image v = 0..2 (short hair, long hair, cap), kind: 0 runner, 1 jumper (headband), 2 cheering (mouth open). */
    static byte[] headImage(int v, int kind) {
        // The image is indexed against the CABEZAS palette, so every fill below draws only that
        // palette's colours.
        int[] pal = Bbfijo.palette(Bbfijo.CABEZAS, -1);
        BufferedImage img = Shapes.img(10, 10);
        // Hair patch per v: short hair across the top; long hair shifted to x 0 with a lock down
        // the left side, behind the face; or a 9-wide cap in the SHIRT colour with a peak to the
        // right.
        int[][] hair = { r(1, 0, 8, 3, HAIR), r(0, 0, 8, 3, HAIR), r(1, 0, 9, 3, SHIRT) };
        Shapes.fill(img, 1, 1, 8, 9, pal[SKIN], true);
        Shapes.fill(img, hair[v][0], hair[v][1], hair[v][2], hair[v][3], pal[hair[v][4]], false);
        if (v == 1) Shapes.fill(img, 0, 0, 3, 8, pal[HAIR], false);
        if (v == 2) Shapes.fill(img, 6, 2, 4, 2, pal[SHIRT], false);
        if (kind == 1) Shapes.fill(img, 1, 3, 8, 1, pal[TEAM2], false);
        // The eye at x 7 turns the face right; kind 2 adds an open mouth below it.
        Shapes.fill(img, 7, 4, 1, 2, pal[SHOES], false);
        if (kind == 2) Shapes.fill(img, 6, 7, 3, 2, pal[SHOES], false);
        return Png.indexed(img, pal);
    }

    // ------------------------------------------------------------------ shared
    static void shared(Pack p) {
        // 54/55 speed bar (SC.getGadgetCorrer): rect 0 empty, rect 1 filled, 4 px segments.
        BufferedImage bar = Shapes.fill(Shapes.img(8, 8), 0, 0, 3, 8, 0x505050, false);
        // The 8 x 8 bar has grey at x 0-2, green at 4-6 and black at columns 3 and 7, so each 4-px
        // rect ends in a dark divider. Shapes.fill returns the image it paints, which lets the
        // last fill go straight to imageRects.
        Shapes.fill(bar, 4, 0, 3, 8, 0x40e040, false);
        Shapes.fill(bar, 3, 0, 1, 8, 0x000000, false);
        p.imageRects(54, 56, "speed bar: empty, full", Shapes.fill(bar, 7, 0, 1, 8, 0x000000, false), new int[][] { r(0, 0, 4, 8), r(4, 0, 4, 8) });

        // 73-81 heads, three per figure, c % 3 or the country % 3 picks one.
        String[] who = { "jumper", "runner", "cheering" };
        // i / 3 picks the figure and its kind ({1, 0, 2}: jumper with headband, plain runner,
        // cheering with open mouth), and i % 3 picks the hair. Image 80 (i = 7) is the cheering
        // head with long hair.
        for (int i = 0; i < 9; i++) p.image(73 + i, who[i / 3] + " head " + i % 3, headImage(i % 3, new int[] { 1, 0, 2 }[i / 3]));

        // 95/96 the runner, 97 its head: 0 runs (frame speed follows the speed bar), 1 stands,
        // 2 disappointed.
        int[] torso = r(5, 0, 6, 13, SHIRT), shorts = r(5, 13, 6, 5, SHORTS);
        // A run cycle of four 16 x 30 cells: 0 and 2 stride with opposite legs and arms, 1 and 3
        // are passing poses.
        int[][][] run = {
            { torso, shorts, r(10, 18, 3, 10, SKIN), r(10, 28, 5, 2, SHOES), r(3, 18, 3, 8, SKIN), r(1, 26, 4, 2, SHOES),
              r(11, 3, 5, 3, SKIN), r(0, 6, 5, 3, SKIN), r(7, 3, 3, 3, BIB_WHITE) },
            { torso, shorts, r(6, 18, 4, 10, SKIN), r(6, 28, 6, 2, SHOES), r(9, 18, 5, 4, SKIN), r(7, 3, 3, 9, SKIN),
              r(7, 3, 3, 3, BIB_WHITE) },
            { torso, shorts, r(9, 18, 3, 8, SKIN), r(9, 26, 5, 2, SHOES), r(3, 18, 3, 10, SKIN), r(1, 28, 5, 2, SHOES),
              r(0, 3, 5, 3, SKIN), r(11, 6, 5, 3, SKIN), r(7, 3, 3, 3, BIB_WHITE) },
            { torso, shorts, r(6, 18, 4, 10, SKIN), r(6, 28, 6, 2, SHOES), r(2, 18, 5, 4, SKIN), r(6, 3, 3, 9, SKIN),
              r(7, 3, 3, 3, BIB_WHITE) } };
        // The disappointed pose drops the shoulders 4 px with the arms hanging, which is why its
        // neck point moves down to (10, 5).
        int[][] sad = { r(5, 4, 6, 12, SHIRT), r(5, 16, 6, 3, SHORTS), r(5, 19, 2, 9, SKIN), r(9, 19, 2, 9, SKIN),
                r(4, 28, 4, 2, SHOES), r(8, 28, 4, 2, SHOES), r(3, 5, 2, 12, SKIN), r(11, 5, 2, 12, SKIN), r(7, 7, 3, 3, BIB_BLUE) };
        // Frame order matches the cells passed at image 96: 0-3 run, 4 stands, 5 is sad. The
        // standing frame's neck at (8, 1) is what the crouching runner's shifted copy moves to
        // (11, 1).
        Sprite runner = body(16, 30, 6, new int[][] { r(9, 1), r(9, 1), r(9, 1), r(9, 1), r(8, 1), r(10, 5) });
        // The run loops its four frames with a frame time of 300. Each state's last argument is
        // the state that follows when its animation ends, and here all three return to themselves.
        runner.state(runner.anim(300, 0, 1, 2, 3), 0, 0);
        runner.state(runner.anim(0, 4), 0, 1);
        runner.state(runner.anim(0, 5), 0, 2);
        p.sprite(95, 96, "runner: 0 runs, 1 stands, 2 disappointed", runner);
        // STAND comes from a static field shared with the crouching runner, which copies it rather
        // than altering it.
        p.image(96, "runner image (paletted)", Png.indexed(cells(16, 30, chr(), run[0], run[1], run[2], run[3], STAND, sad), chr()));
        p.group(97, 98, "runner head sprite", head());

        // 221-228 ad boards (Fondo.initPublicidades: all the size of the first).
        String[] ads = { "drinks", "shoes", "bank", "phones", "cars", "juice", "watches", "flights" };
        int[] adc = { 0xd02020, 0x2050d0, 0x208040, 0xe0a000, 0x602080, 0xff7020, 0x303030, 0x20a0c0 };
        // Every board is 64 x 24, one size for all, with its word in white inside a 2-px margin.
        for (int i = 0; i < 8; i++)
            p.image(221 + i, "ad board: " + ads[i], Shapes.word(Shapes.fill(Shapes.img(64, 24), 0, 0, 64, 24, adc[i], false), ads[i], 2, 2, 60, 20, 0xffffff));

        // 229/230 the celebrating figure, 231 its head (images 79-81): 0 cheers (long jump),
        // 1 shows the medal (medal screen, ending).
        int[] t = r(7, 8, 6, 13, SHIRT), s = r(7, 21, 6, 5, SHORTS);
        // Frames 0 and 1 alternate arms straight up with arms half-raised, the body 3 px higher.
        // Frame 2 holds one arm high with a disc in hand and another on the chest, both ellipses
        // by their sixth value.
        int[][][] cheer = {
            { t, s, r(7, 26, 2, 8, SKIN), r(11, 26, 2, 8, SKIN), r(6, 34, 4, 2, SHOES), r(10, 34, 4, 2, SHOES),
              r(4, 0, 2, 11, SKIN), r(14, 0, 2, 11, SKIN), r(9, 11, 3, 3, BIB_GREEN) },
            { r(7, 5, 6, 13, SHIRT), r(7, 18, 6, 5, SHORTS), r(6, 23, 2, 9, SKIN), r(12, 23, 2, 9, SKIN), r(4, 32, 4, 2, SHOES),
              r(12, 32, 4, 2, SHOES), r(1, 0, 2, 9, SKIN), r(17, 0, 2, 9, SKIN), r(4, 7, 3, 2, SKIN), r(13, 7, 3, 2, SKIN),
              r(9, 8, 3, 3, BIB_GREEN) },
            { t, s, r(7, 26, 2, 8, SKIN), r(11, 26, 2, 8, SKIN), r(6, 34, 4, 2, SHOES), r(10, 34, 4, 2, SHOES),
              r(14, 0, 2, 11, SKIN), r(5, 9, 2, 11, SKIN), r(13, 0, 5, 4, BIB_YELLOW, 1), r(9, 11, 3, 3, BIB_YELLOW, 1) } };
        // Neck points follow the torso: frame 1's torso is 3 px higher (y 5 against 8), so its
        // head goes to (10, 6).
        Sprite fig = body(20, 36, 3, new int[][] { r(10, 9), r(10, 6), r(10, 9) });
        // State 0 loops the two cheering frames every 250; state 1 holds the medal frame.
        fig.state(fig.anim(250, 0, 1), 0, 0);
        fig.state(fig.anim(0, 2), 0, 1);
        p.sprite(229, 230, "celebration: 0 cheers, 1 medal", fig);
        // The whole three-frame array is passed as cells' varargs.
        p.image(230, "celebration image (paletted)", Png.indexed(cells(20, 36, chr(), cheer), chr()));
        p.group(231, 232, "celebration head sprite", head());
    }

    // ------------------------------------------------------------------ races
    // Track 120 x 10 tiles (3840 x 320): crowd rows 0-1, wall 2, lanes 3-8 (lane c's band from
    // y 96 + 32c, a white line on top), grass 9. Lane c's runner stands at (64 - 8c, 121 + 32c):
    // Carrera reads the stagger inicio_linea[c] = -8c (back lanes further right, so the view it
    // holds before the gun, x - 20 - inicio_linea[5 - row], shows all six starts), puts lane 0's
    // hurdle at y 121 and the finish at inicio_linea[c] + 3754 (3754 - 8c), and runs everybody
    // on to 3940 (scenew + 100).
    static final int LANE_X = 64, STAGGER = 8, FEET_Y = 121, LANE_H = 32, FINISH = 3754;

    static void race(Pack p) {
        // Tile kinds 0-3 in strip order; rowKind maps each of the ten map rows to one of them.
        int[] kinds = { 0x6a4a7a, 0x206040, 0xb04a30, 0x40a040 }; // crowd, wall, lane, grass
        BufferedImage tiles = Shapes.img(32 * kinds.length, 32);
        for (int i = 0; i < kinds.length; i++) Shapes.fill(tiles, 32 * i, 0, 32, 32, kinds[i], false);
        // Four head dots on the crowd tile, 8 px apart, alternating between y 4 and y 16.
        for (int x = 0; x < 32; x += 8) Shapes.fill(tiles, x + 1, (x / 8 % 2) * 12 + 4, 6, 7, 0xd0a080, true);
        // A white line along the bottom of the wall tile and along the top of the lane and grass
        // tiles. With lanes on rows 3-8 and grass on row 9, every lane gets a line on top and lane
        // 5 a closing one at y 288.
        Shapes.fill(tiles, 32, 28, 32, 4, 0xe0e0e0, false);
        Shapes.fill(tiles, 64, 0, 32, 2, 0xf0f0f0, false);
        Shapes.fill(tiles, 96, 0, 32, 2, 0xf0f0f0, false);
        int[] rowKind = { 0, 0, 1, 2, 2, 2, 2, 2, 2, 3 };
        int[][] map = new int[10][120];
        for (int y = 0; y < 10; y++) java.util.Arrays.fill(map[y], rowKind[y]);
        // detail 89: 0 start line, 1 finish line, 2 finish board, 3-5 boards at 25, 50, 75 m
        int[][] rects = { r(0, 0, 3, 30), r(3, 0, 3, 30), r(6, 0, 56, 16), r(62, 0, 24, 14), r(86, 0, 24, 14), r(110, 0, 24, 14) };
        // Rect i of this strip is detail frame i.
        BufferedImage det = Shapes.img(134, 30);
        Shapes.fill(det, 0, 0, 3, 30, 0xffffff, false);
        Shapes.fill(det, 3, 0, 3, 30, 0xffe020, false);
        Shapes.word(Shapes.fill(det, 6, 0, 56, 16, 0x101010, false), "finish", 6, 0, 56, 16, 0xffe020);
        for (int i = 0; i < 3; i++) Shapes.word(Shapes.fill(det, 62 + 24 * i, 0, 24, 14, 0x2050d0, false), "" + 25 * (i + 1), 62 + 24 * i, 0, 24, 14, 0xffffff);
        int[][] details = new int[16][];
        for (int c = 0; c < 6; c++) {
            // Lane c's start line sits 14 px ahead of its runner's spot and its finish at FINISH -
            // 8c, both 2 px under the lane's top line. Lane 2 gets its start at (62, 162) and its
            // finish at (3738, 162).
            details[c] = r(0, 0, LANE_X - STAGGER * c + 14, 98 + LANE_H * c);
            details[6 + c] = r(0, 1, FINISH - STAGGER * c, 98 + LANE_H * c);
        }
        // The finish board sits at 3726, 28 px before lane 0's finish line.
        details[12] = r(0, 2, FINISH - 28, 68);
        // Boards stand at quarters of the way from LANE_X to FINISH, less half their 24-px width.
        // i = 1 gives 64 + 3690 / 4 - 12 = 974, i = 2 gives 1897, and i = 3 gives 2819.
        for (int i = 1; i <= 3; i++) details[12 + i] = r(0, 2 + i, LANE_X + (FINISH - LANE_X) * i / 4 - 12, 70);
        // detail-sprite rows [_, x, y]: 0-5 the lanes' starts, 6 the gun, 7 the camera (its x follows the leader)
        int[][] spots = new int[8][];
        // Lane c's spot is (64 - 8c, 121 + 32c), so lane 5 starts at (24, 281).
        for (int c = 0; c < 6; c++) spots[c] = r(0, LANE_X - STAGGER * c, FEET_Y + LANE_H * c);
        spots[6] = r(0, 140, 94);
        spots[7] = r(0, 92, 94);
        p.fondo(82, 87, "track", tiles, map, details, spots, new int[0][]);
        p.imageRects(89, 91, "track detail: start, finish, boards", det, rects);

        // 87/88 gun (0 still, 1 firing, back to 0) and the TV camera (2) sharing its data.
        Sprite gun = Sprite.strip(BOTTOM_CENTRE, 24, 16, 3);
        gun.state(gun.anim(0, 0), 0, 0);
        gun.state(gun.anim(400, 1), 0, 0);
        gun.state(gun.anim(0, 2), 0, 2);
        p.sprite(87, 88, "gun: 0 still, 1 firing; 2 camera", gun);
        // These colours are full ARGB values written with Png.encode instead of the recoloured
        // palette. Index 0 is used by no rectangle, and the same holds for the hurdle, flag and
        // sand tables.
        int[] gc = { 0, 0xff505050, 0xfff0c090, 0xffffe020, 0xff202040, 0xff80c0ff, 0xffe02020 };
        p.image(88, "gun and camera image", Png.encode(cells(24, 16, gc,
                cell(r(8, 6, 12, 4, 1), r(8, 8, 3, 7, 1), r(4, 9, 5, 5, 2)),
                cell(r(0, 0, 10, 10, 3, 1), r(8, 6, 12, 4, 1), r(8, 8, 3, 7, 1), r(4, 9, 5, 5, 2)),
                cell(r(2, 3, 16, 11, 4), r(17, 5, 6, 6, 5, 1), r(4, 5, 3, 3, 6), r(8, 14, 3, 2, 1)))));

        // 91/92 hurdle, pivot bottom left on the lane (posx = its front): 0 standing, 1 knocked down.
        Sprite hurdle = Sprite.strip(BOTTOM_LEFT, 20, 14, 2);
        // Frame 0 is a red bar on two white legs; frame 1 is a grey bar flat on the ground.
        hurdle.state(hurdle.anim(0, 0), 0, 0);
        hurdle.state(hurdle.anim(0, 1), 0, 1);
        p.sprite(91, 92, "hurdle: 0 standing, 1 knocked", hurdle);
        int[] hc = { 0, 0xfff0f0f0, 0xffe02020, 0xff909090 };
        p.image(92, "hurdle image", Png.encode(cells(20, 14, hc,
                cell(r(0, 0, 12, 4, 2), r(0, 4, 2, 10, 1), r(10, 4, 2, 10, 1)),
                cell(r(0, 10, 20, 4, 3), r(14, 8, 4, 2, 2)))));

        // 93/94 the crouching runner: 0 behind the line, 1 going down then 2 down, 3 set then 4
        // held (Carrera: below 5 it may get up), 5 in the air over a hurdle (held until it lands).
        int[][] down = { r(4, 13, 8, 5, SHORTS), r(10, 11, 8, 6, SHIRT), r(16, 16, 3, 12, SKIN), r(2, 25, 9, 3, SKIN),
                r(8, 18, 3, 8, SKIN), r(0, 25, 3, 4, SHOES), r(11, 27, 5, 2, SHOES), r(12, 12, 3, 3, BIB_RED) };
        // The set pose lifts the hips (shorts at y 9) above the down pose's (y 13), and its bib
        // colour differs.
        int[][] set = { r(3, 9, 8, 5, SHORTS), r(10, 11, 8, 6, SHIRT), r(16, 16, 3, 12, SKIN), r(3, 14, 3, 13, SKIN),
                r(9, 17, 3, 10, SKIN), r(2, 27, 5, 2, SHOES), r(9, 27, 5, 2, SHOES), r(12, 12, 3, 3, BIB_CYAN) };
        // Each STAND row is cloned before the shift, so STAND stays unchanged as the runner's
        // standing frame.
        int[][] up = new int[STAND.length][];
        for (int i = 0; i < up.length; i++) { up[i] = STAND[i].clone(); up[i][0] += 3; }
        // Three 22-px cells: up, down and set. The neck is at (11, 1) for the shifted standing
        // pose (8 + 3), and far forward at (20, 12) and (20, 11) as the runner leans over the
        // line.
        Sprite crouch = body(22, 30, 3, new int[][] { r(11, 1), r(20, 12), r(20, 11) });
        // States 0-5 in call order: 0 holds up; 1 plays down for 400 into 2, which holds it; 3
        // plays set into 4, which holds; 5 reuses the up frame and holds.
        int a0 = crouch.anim(0, 0), a1 = crouch.anim(400, 1), a2 = crouch.anim(400, 2);
        crouch.state(a0, 0, 0);
        crouch.state(a1, 0, 2);
        crouch.state(a1, 0, 2);
        crouch.state(a2, 0, 4);
        crouch.state(a2, 0, 4);
        crouch.state(a0, 0, 5);
        p.sprite(93, 94, "crouching runner: 0 behind the line, 1/2 down, 3/4 set, 5 jump", crouch);
        p.image(94, "crouching runner image (paletted)", Png.indexed(cells(22, 30, chr(), up, down, set), chr()));
    }


    // ------------------------------------------------------------------ long jump
    // Field 48 x 10 tiles (1536 x 320): crowd rows 0-4, ad wall 5, grass 6-7, runway row 8 with
    // the sand from x 964 (tiles from 960, a runway strip over 960-964), grass 9. The runner
    // starts at (40, 280), the ground (SaltoLargo.suelo); the take-off line is x 916
    // (CS.SL_X_LINEA_SALTO) and 40 px make a metre.
    static final int LINE = 916, SAND = 964, GROUND = 280;

    static void longJump(Pack p) {
        // Five tile kinds in strip order; the crowd dots and wall line are drawn as in race.
        int[] kinds = { 0x5a4a7a, 0x206040, 0x40a040, 0xc05a38, 0xe8d090 }; // crowd, wall, grass, runway, sand
        BufferedImage tiles = Shapes.img(32 * kinds.length, 32);
        for (int i = 0; i < kinds.length; i++) Shapes.fill(tiles, 32 * i, 0, 32, 32, kinds[i], false);
        for (int x = 0; x < 32; x += 8) Shapes.fill(tiles, x + 1, (x / 8 % 2) * 12 + 4, 6, 7, 0xd0a080, true);
        Shapes.fill(tiles, 32, 28, 32, 4, 0xe0e0e0, false);
        int[][] map = new int[10][48];
        // Rows 0-4 are crowd and 5 is wall. Row 8 is runway or sand depending on whether the
        // column's left edge, x * 32, is below SAND. All other rows are grass.
        for (int y = 0; y < 10; y++)
            for (int x = 0; x < 48; x++) map[y][x] = y < 5 ? 0 : y == 5 ? 1 : y != 8 ? 2 : x * 32 < SAND ? 3 : 4;
        // detail 105: 0 take-off board (its red edge at the line), 1 runway strip, 2-9 boards 5..12 m;
        // slots 1-3 the ad boards (initPublicidades)
        int[][] rects = new int[10][];
        rects[0] = r(0, 0, 15, 5);
        // SAND % 32 = 4, so the strip cell is 4 px wide at x 15-18 and the distance boards begin
        // at x 19.
        rects[1] = r(15, 0, SAND % 32, 32);
        // 19 px for board and strip plus eight 14-px board cells gives 131.
        BufferedImage det = Shapes.img(19 + 8 * 14, 32);
        Shapes.fill(det, 0, 0, 12, 5, 0xffffff, false);
        Shapes.fill(det, 12, 0, 3, 5, 0xe02020, false);
        Shapes.fill(det, 15, 0, SAND % 32, 32, kinds[3], false);
        int[][] details = new int[10 + 12][];
        // The 15-px board at LINE - 12 = 904 puts its 12 white pixels before the line and its red
        // edge on 916-918.
        details[0] = r(0, 0, LINE - 12, GROUND - 4);
        // The strip paints the 4 px from 960 to SAND in runway colour, on row 8 at y 256.
        details[1] = r(0, 1, 960, 256);
        for (int m = 5; m <= 12; m++) {
            int x = 19 + (m - 5) * 14;
            // Board m uses rect and detail index m - 3, which runs 2 to 9.
            rects[m - 3] = r(x, 0, 14, 12);
            Shapes.word(Shapes.fill(det, x, 0, 14, 12, 0x2050d0, false), "" + m, x, 0, 14, 12, 0xffffff);
            // Each board is centred on the mark m metres past the line: m = 5 at 916 + 200 - 7 =
            // 1109 and m = 12 at 1389.
            details[m - 3] = r(0, m - 3, LINE + 40 * m - 7, 240);
        }
        // Twelve ad boards 128 px apart from x 16, cycling image slots 1, 2, 3 through 1 + i % 3.
        for (int i = 0; i < 12; i++) details[10 + i] = r(1 + i % 3, 0, 16 + 128 * i, 164);
        // The runner starts at (40, GROUND); the second spot sits on the take-off line at y 254.
        int[][] spots = { r(0, 40, GROUND), r(0, LINE, 254) };
        p.fondo(100, 105, "long jump field", tiles, map, details, spots, new int[0][]);
        p.imageRects(105, 107, "long jump detail: board, strip, distance boards", det, rects);

        // 98/99 angle gadget (GadgetCorrer, bottom left at the runner + 50) and its dot.
        BufferedImage quarter = Shapes.fill(Shapes.img(30, 30), -30, 0, 60, 60, 0xa0203060, true);
        Shapes.fill(quarter, 0, 28, 30, 2, 0xffffff, false);
        p.image(98, "angle gadget", Shapes.fill(quarter, 0, 0, 2, 30, 0xffffff, false));
        p.image(99, "angle dot", Shapes.fill(Shapes.img(4, 4), 0, 0, 4, 4, 0xffe020, true));

        // 107/108 the flag by the line, pivot bottom left: 0 none, 1 valid (white), 2 foul (red).
        Sprite flag = Sprite.strip(BOTTOM_LEFT, 14, 26, 3);
        // Frame i is state i, and each state holds itself.
        for (int i = 0; i < 3; i++) flag.state(flag.anim(0, i), 0, i);
        p.sprite(107, 108, "flag: 0 none, 1 valid, 2 foul", flag);
        int[] fc = { 0, 0xff808080, 0xffffffff, 0xffe02020 };
        // Every frame has the grey pole; frame 1 adds a white banner and frame 2 a red one.
        p.image(108, "flag image", Png.encode(cells(14, 26, fc, cell(r(0, 0, 2, 26, 1)),
                cell(r(0, 0, 2, 26, 1), r(2, 0, 12, 8, 2)), cell(r(0, 0, 2, 26, 1), r(2, 0, 12, 8, 3)))));

        // 109/110 sand spray while sliding (state 0, loops).
        Sprite sand = Sprite.strip(BOTTOM_CENTRE, 24, 10, 2);
        // The two frames swap every 120, and state 0 returns to itself, so the spray loops.
        sand.state(sand.anim(120, 0, 1), 0, 0);
        p.sprite(109, 110, "sand spray", sand);
        int[] sc = { 0, 0xfff8e8b0, 0xffc0a060 };
        // Frame 0 is a small light ellipse; frame 1 is a wide dark one with a light one inside.
        p.image(110, "sand spray image", Png.encode(cells(24, 10, sc, cell(r(6, 4, 12, 6, 1, 1)), cell(r(0, 0, 24, 10, 2, 1), r(4, 2, 16, 6, 1, 1)))));

        // 111/112 the jumper, 113 its head (images 73-75): 0 take-off (then 1 rising), 2 falling,
        // 3 landed in the sand; pivot bottom centre on the ground.
        int[][][] jump = {
            { r(9, 0, 6, 13, SHIRT), r(9, 13, 6, 5, SHORTS), r(9, 18, 3, 10, SKIN), r(9, 28, 5, 2, SHOES), r(14, 15, 7, 4, SKIN),
              r(18, 19, 3, 6, SKIN), r(15, 0, 3, 8, SKIN), r(11, 3, 3, 3, BIB_WHITE) },
            { r(8, 2, 6, 12, SHIRT), r(8, 14, 6, 5, SHORTS), r(14, 14, 7, 4, SKIN), r(18, 18, 3, 7, SKIN), r(19, 25, 4, 2, SHOES),
              r(14, 4, 8, 3, SKIN), r(10, 5, 3, 3, BIB_YELLOW) },
            { r(5, 6, 6, 12, SHIRT), r(5, 18, 6, 4, SHORTS), r(11, 19, 11, 4, SKIN), r(21, 16, 3, 7, SHOES),
              r(11, 8, 8, 3, SKIN), r(7, 9, 3, 3, BIB_RED) },
            { r(4, 12, 6, 11, SHIRT), r(4, 23, 7, 4, SHORTS), r(10, 26, 11, 4, SKIN), r(20, 24, 3, 6, SHOES),
              r(9, 15, 3, 11, SKIN), r(6, 15, 3, 3, BIB_BLUE) } };
        // Neck points drop and move back as the body tilts from take-off to landing: (12, 1), (11,
        // 3), (8, 7), (7, 13).
        Sprite jumper = body(24, 30, 4, new int[][] { r(12, 1), r(11, 3), r(8, 7), r(7, 13) });
        // State 0 shows take-off for 250 and passes to state 1, rising, which holds; states 2
        // (falling) and 3 (landed) hold too.
        jumper.state(jumper.anim(250, 0), 0, 1);
        jumper.state(jumper.anim(0, 1), 0, 1);
        jumper.state(jumper.anim(0, 2), 0, 2);
        jumper.state(jumper.anim(0, 3), 0, 3);
        p.sprite(111, 112, "jumper: 0 take-off, 1 rising, 2 falling, 3 landed", jumper);
        p.image(112, "jumper image (paletted)", Png.indexed(cells(24, 30, chr(), jump), chr()));
        // These are the same head tables as the runner's; images 73-75 supply the headband heads.
        p.group(113, 114, "jumper head sprite", head());
    }
}
