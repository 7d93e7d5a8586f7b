/*
 * Paints the placeholder images and builds the map, sprite and table data for the skeet and
 * fencing scenes, handing each to a Pack under fixed resource ids. add runs skeet and then
 * fencing, and fencing ends by calling fencer. Each part draws a BufferedImage with Shapes and
 * describes rectangles, frames, animations and states on a Sprite. It then gives both the image
 * and the Sprite to the Pack. Sprite numbers rects, frames, anims and states by their position in
 * call order, so the order of calls here fixes every index that the state tables and detail rows
 * use.
 */
import java.awt.image.BufferedImage;

/** Skeet (ids 202-216) and fencing (171-187). */
class PackSkeetFencing {
    // SC anchors for params[0]: centre, bottom centre, bottom left.
    static final int CENTRE = 3, BOTTOM_CENTRE = 33, BOTTOM_LEFT = 36;

    static void add(Pack p) {
        skeet(p);
        fencing(p);
    }

    static BufferedImage fill(BufferedImage img, int x, int y, int w, int h, int rgb, boolean ell) {
        return Shapes.fill(img, x, y, w, h, rgb, ell);
    }

    /**
     * Varargs shorthand for an int[] literal, so table rows read as r(a, b, c).
     */
    static int[] r(int... v) { return v; }

    // ---------------------------------------------------------------- skeet
    // Field 448 x 320 (14 x 10 tiles), sky to row 5, grass from row 6 (y 192). Discs leave the
    // high house (left) and the low house (right); Skeet retires a falling disc below y 200, so
    // the traps sit above that; the shooter stands at the bottom centre.
    static final int[] SKY_GRASS = { 0x3a6ea5, 0x4a80b8, 0x5a92c8, 0x6aa4d6, 0x7cb6e2, 0x9cc8ea,
            0x5e9a40, 0x558e3a, 0x4c8234, 0x43762e };
    /**
     * DISC colours only spin frame 0, the disc seen flat; SHARD colours the broken pieces.
     */
    static final int DISC = 0xff7a00, SHARD = 0x8a2a10;

    static void skeet(Pack p) {
        // Tileset: one column, tile i a band of SKY_GRASS[i]; tiled sideways it is also the
        // ending's backdrop (IntroGUI ENDING), sky over grass.
        BufferedImage tiles = Shapes.img(32, 32 * SKY_GRASS.length);
        // Band i covers y 32*i to 32*i + 31, so tile index i has colour SKY_GRASS[i].
        for (int i = 0; i < SKY_GRASS.length; i++) fill(tiles, 0, 32 * i, 32, 32, SKY_GRASS[i], false);
        int[][] map = new int[10][14];
        // Rows 0-6 use their own band, with row 6 the first grass band; rows 7-9 alternate tiles 7
        // and 8 in a checker of (x + y) parity, e.g. row 8, column 3 gives 7 + 11 % 2 = 8.
        for (int y = 0; y < 10; y++)
            for (int x = 0; x < 14; x++) map[y][x] = y < 7 ? y : 7 + (x + y) % 2; // mown stripes
        // Detail rows [slot, frame, x, y]; slot 0 = image 207 (rects below), slot 1 = the disc.
        int[][] details = {
            r(0, 5, 40, 30), r(0, 5, 200, 60), r(0, 5, 330, 24),                          // clouds
            r(0, 3, 70, 160), r(0, 3, 120, 164), r(0, 3, 300, 162), r(0, 3, 350, 158),     // trees
            r(0, 4, 160, 196), r(0, 4, 260, 198),                                          // bushes
            r(0, 0, 10, 128), r(0, 1, 396, 168),                                           // high, low house
            r(0, 2, 0, 206), r(0, 2, 112, 206), r(0, 2, 224, 206), r(0, 2, 336, 206),     // fence
            r(0, 6, 196, 300), r(1, 0, 176, 306), r(1, 0, 256, 308), r(1, 3, 266, 300) }; // station, spare discs
        // Detail-sprite rows 0 and 1: the traps' openings, where iniciaDisco puts a disc.
        int[][] traps = { r(0, 30, 134), r(0, 418, 176) };
        p.fondo(202, 207, "skeet field (202 also the ending backdrop)", tiles, map, details, traps, new int[0][]);

        // 207/208: field detail, rects 0 high house, 1 low house, 2 fence, 3 tree, 4 bush,
        // 5 cloud, 6 shooting station.
        int[][] rects = { r(0, 0, 40, 80), r(40, 0, 44, 40), r(84, 0, 112, 10), r(196, 0, 28, 48),
                r(224, 0, 24, 14), r(248, 0, 60, 20), r(308, 0, 56, 14) };
        // Painted so each region matches the rects table above: x 0-39 high house, 40-83 low
        // house, 84-195 fence, 196-223 tree, 224-247 bush, 248-307 cloud, 308-363 station; a
        // region drawn elsewhere would be cropped wrongly.
        BufferedImage det = Shapes.img(364, 80);
        fill(det, 0, 0, 40, 80, 0xc8a878, false);
        fill(det, 12, 2, 16, 10, 0x302010, false);
        Shapes.word(det, "high", 0, 30, 40, 16, 0x302010);
        fill(det, 40, 0, 44, 40, 0xb89868, false);
        fill(det, 54, 4, 16, 8, 0x302010, false);
        Shapes.word(det, "low", 40, 16, 44, 16, 0x302010);
        fill(det, 84, 2, 112, 2, 0xe8e0d0, false);
        fill(det, 84, 6, 112, 2, 0xe8e0d0, false);
        // Posts every 28 px along the 112-px fence, at x 84, 112, 140 and 168.
        for (int x = 84; x < 196; x += 28) fill(det, x, 0, 4, 10, 0xe8e0d0, false);
        // Trunk first, so the crown filled next covers its top two rows: the crown ends at y 37
        // and the trunk starts at 36.
        fill(det, 207, 36, 6, 12, 0x6a4420, false);
        fill(det, 196, 0, 28, 38, 0x2e6a2a, true);
        fill(det, 224, 0, 24, 14, 0x3a7a30, true);
        fill(det, 248, 0, 60, 20, 0xf4f8ff, true);
        fill(det, 308, 0, 56, 14, 0xa0a0a0, false);
        p.imageRects(207, 209, "skeet field detail", det, rects);

        // Red disc with a yellow centre; fill returns its image, so the calls nest.
        p.image(209, "skeet shot mark", fill(fill(Shapes.img(18, 18), 0, 0, 18, 18, 0xff2020, true), 5, 5, 8, 8, 0xffff80, true));
        BufferedImage zone = Shapes.img(21, 21);
        // A 3-px white cross through the middle of a 21 x 21 cell, vertical bar here and
        // horizontal bar in the next call.
        fill(zone, 9, 0, 3, 21, 0xffffff, false);
        p.image(210, "skeet aim zone mark (grid corners)", fill(zone, 0, 9, 21, 3, 0xffffff, false));

        // 211/212 disc: cells 0-7 the spin (a 16 x 8 disc seen from edge to face), then a shard and
        // dust. State 0 flying holds frame 0 (time 0): animaDisco picks the frame from the spin,
        // 0 to the animation's last, so frames 0-7; any event 1.. (pos_animacion + 1) breaks it.
        // State 1 broken: shards spread, then -1 (retired).
        int[] spin = { 16, 14, 10, 6, 3, 6, 10, 14 };
        // Eight 16-px spin cells (128 px), then a 6-px shard and a 4-px dust chip: 138 px in all.
        BufferedImage dimg = Shapes.img(138, 8);
        Sprite disc = new Sprite(CENTRE);
        for (int i = 0; i < 8; i++) {
            // Ellipse centred in cell i, x = 16i + (16 - spin[i]) / 2; i = 3 gives width 6 at x
            // 53.
            fill(dimg, 16 * i + (16 - spin[i]) / 2, 1, spin[i], 6, i == 0 ? DISC : 0xff9a30, true);
            // Frame i is rect i alone at 0,0, so frames 0-7 and rects 0-7 share numbers.
            disc.frame(16, 8, 0, 0, disc.rect(16 * i, 0, 16, 8), 0, 0);
        }
        fill(dimg, 128, 0, 6, 4, SHARD, false);
        fill(dimg, 134, 0, 4, 4, 0xffd0a0, false);
        int sh = disc.rect(128, 0, 6, 4), du = disc.rect(134, 0, 4, 4);
        // Break frames 8-10 on a 32 x 24 canvas, with two shards and two dust chips moving outward
        // as k grows; the first shard sits at (9, 7) for k 1 and at (1, 1) for k 3.
        for (int k = 1; k <= 3; k++)
            disc.frame(32, 24, 0, 0, sh, 13 - 4 * k, 10 - 3 * k, sh, 13 + 4 * k, 10 - k, du, 14 - 3 * k, 10 + 3 * k, du, 14 + 4 * k, 10 + 3 * k);
        // fly holds frames 0-7 at 0 ms; broken shows frames 8, 9 and 10 for 90 ms each.
        int fly = disc.anim(0, 0, 1, 2, 3, 4, 5, 6, 7), broken = disc.anim(90, 8, 9, 10);
        // Flying stays in state 0 after its animation, and events 1-8 all lead to state 1.
        disc.state(fly, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1);
        disc.state(broken, 0, -1);
        p.sprite(211, 212, "skeet disc sprite", disc);
        p.image(212, "skeet disc image", dimg);

        // 213/214 shooter, pivot bottom centre at the field's bottom: rect 0 the HUD's bullet;
        // states 0-6 aim left to right (the barrel's place), event 1 fires: states 7-13, a flash
        // frame and a smoke frame with the bang (sprite ref 0) at the muzzle, then back to aim.
        BufferedImage simg = Shapes.img(98, 64);
        // Strip layout matching the rects below: bullet 0-5 (red tip over gold), body 6-41, head
        // 42-59, barrel 60-65, hot barrel 66-71, hands 72-85.
        fill(simg, 0, 0, 6, 14, 0xd4a017, false);
        fill(simg, 0, 0, 6, 4, 0xc03020, false);
        fill(simg, 6, 0, 36, 64, 0x203060, false);
        fill(simg, 42, 0, 18, 20, 0xe0b080, true);
        fill(simg, 60, 0, 6, 46, 0x303030, false);
        fill(simg, 66, 0, 6, 46, 0xe06020, false);
        fill(simg, 72, 0, 14, 8, 0xe0b080, false);
        Sprite man = new Sprite(BOTTOM_CENTRE);
        int bullet = man.rect(0, 0, 6, 14), body = man.rect(6, 0, 36, 64), head = man.rect(42, 0, 18, 20),
                barrel = man.rect(60, 0, 6, 46), hot = man.rect(66, 0, 6, 46), hands = man.rect(72, 0, 14, 8);
        int[] aim = new int[7], flash = new int[7], smoke = new int[7];
        for (int s = 0; s < 7; s++) {
            // The barrel's x moves 8 px per aim state, from 5 in state 0 to 53 in state 6; the
            // hands sit 4 px left of it.
            int gx = 5 + 8 * s;
            aim[s] = man.frame(64, 100, 0, 0, body, 14, 36, head, 23, 18, hands, gx - 4, 40, barrel, gx, 0);
            // Flash and smoke repeat the aim pose; the flash swaps in the hot barrel.
            flash[s] = man.frame(64, 100, 0, 0, body, 14, 36, head, 23, 18, hands, gx - 4, 40, hot, gx, 0);
            smoke[s] = man.frame(64, 100, 0, 0, body, 14, 36, head, 23, 18, hands, gx - 4, 40, barrel, gx, 0);
            // Bang frame 0 hangs on the flash frame and bang frame 1 on the smoke frame, both at
            // gx + 3, the middle of the 6-px barrel.
            man.ref(flash[s], 0, 0, gx + 3, 0).ref(smoke[s], 0, 1, gx + 3, 0);
        }
        // States 0-6 hold their aim frame and stay put; event 1 goes to firing state 7 + s.
        for (int s = 0; s < 7; s++) man.state(man.anim(0, aim[s]), 0, s, 7 + s);
        // States 7-13 show flash then smoke, 90 ms each, then return to aim state s; they take no
        // events.
        for (int s = 0; s < 7; s++) man.state(man.anim(90, flash[s], smoke[s]), 0, s);
        // Rects are numbered in call order, so the bullet is rect 0 only because it is made first;
        // this throws if that order changes.
        if (bullet != 0) throw new IllegalStateException("rects[0] is the bullet");
        p.sprite(213, 214, "skeet shooter sprite", man);
        p.image(214, "skeet shooter image", simg);

        // 215/216 bang, painted as the shooter's ref: each frame anchored (its own takerefs) at
        // the muzzle, frame 0 the flash, 1 the smoke.
        BufferedImage bimg = fill(fill(Shapes.img(50, 28), 0, 0, 28, 28, 0xfff060, true), 8, 8, 12, 12, 0xffffff, true);
        // Yellow flash with a white core in x 0-27 and a grey smoke puff in 28-49, giving bang
        // frames 0 and 1.
        fill(bimg, 28, 0, 22, 22, 0xc0c0c0, true);
        Sprite bang = new Sprite(0);
        bang.frame(28, 28, 0, 0, bang.rect(0, 0, 28, 28), 0, 0);
        bang.frame(22, 22, 0, 0, bang.rect(28, 0, 22, 22), 0, 0);
        // Each frame names its own anchor as a ref row: (14, 24) in the flash, (11, 20) in the
        // smoke.
        bang.ref(0, 0, 0, 14, 24).ref(1, 0, 0, 11, 20);
        // A single state holding frame 0; which frame shows comes from the shooter's ref rows.
        bang.state(bang.anim(0, 0), 0, 0);
        p.sprite(215, 216, "skeet bang sprite", bang);
        p.image(216, "skeet bang image", bimg);
    }

    // ---------------------------------------------------------------- fencing
    // Piste hall 512 x 288 (16 x 9 tiles, the whole height in view): dark wall, the barrier
    // (row 4), floor, the piste on row 6 (y 192-224, feet at 216), the crowd layer (217) in front
    // along the bottom.
    static final int[] HALL = { 0x141428, 0x1e1e3c, 0x2a2a50, 0x3a3a6a, 0x5a4a3a, 0xa0a0a8, 0x4a3a2a };
    /**
     * Row y takes tile HALL_ROWS[y]: rows 1 and 2 share tile 1, rows 5 and 7 share tile 4, and the
     * piste tile 5 lies on row 6.
     */
    static final int[] HALL_ROWS = { 0, 1, 1, 2, 3, 4, 5, 4, 6 };
    /**
     * Score digits sit in pairs: tens at DIGIT_W left of a column 32 or 96 px into the board,
     * units at the column, e.g. x 217 and 224 at y 70 for the player; touch plates sit at x 162
     * and 326.
     */
    static final int FEET = 216, BOARD_X = 192, BOARD_Y = 44, DIGIT_W = 7;

    static void fencing(Pack p) {
        // The same one-column band tileset as the skeet field, one 32-px tile per HALL colour.
        BufferedImage tiles = Shapes.img(32, 32 * HALL.length);
        for (int i = 0; i < HALL.length; i++) fill(tiles, 0, 32 * i, 32, 32, HALL[i], false);
        int[][] map = new int[9][16];
        // Every column of a row gets the row's tile.
        for (int y = 0; y < 9; y++) java.util.Arrays.fill(map[y], HALL_ROWS[y]);
        // Detail rows [slot, frame, x, y]; the slot is the type Esgrima looks up: 0 spotlight
        // (219, frame drawn at random), 1 scoreboard and piste lines (176), 2 the score digits
        // (150: p1 tens, units, p2 tens, units), 3 the touch plates (fencer rects 0 and 1,
        // hidden (-1) until a touch).
        int[][] details = {
            r(0, 0, 16, 2), r(0, 0, 96, 2), r(0, 0, 176, 2), r(0, 0, 312, 2), r(0, 0, 392, 2), r(0, 0, 472, 2),
            r(1, 0, BOARD_X, BOARD_Y), r(1, 1, 22, 192), r(1, 2, 196, 192), r(1, 1, 254, 192), r(1, 2, 314, 192), r(1, 1, 486, 192),
            r(2, 0, BOARD_X + 32 - DIGIT_W, BOARD_Y + 26), r(2, 0, BOARD_X + 32, BOARD_Y + 26),
            r(2, 0, BOARD_X + 96 - DIGIT_W, BOARD_Y + 26), r(2, 0, BOARD_X + 96, BOARD_Y + 26),
            r(3, -1, BOARD_X - 30, BOARD_Y + 24), r(3, -1, BOARD_X + 134, BOARD_Y + 24) };
        // Detail-sprite rows: 0 the player, 1 the rival (x is each one's back foot), 2 the judge.
        int[][] spots = { r(0, 170, FEET), r(0, 342, FEET), r(0, 256, 190) };
        // Scene data 0: the left and right limits of the fencers' x.
        p.fondo(171, 176, "fencing piste", tiles, map, details, spots, new int[][] { r(24, 488) });

        // 176/177 scoreboard (rect 0, "you" and "rival" over the digits), piste end/centre line
        // (1), en-garde line (2).
        BufferedImage board = fill(fill(Shapes.img(134, 60), 0, 0, 128, 60, 0xe0c040, false), 2, 2, 124, 56, 0x101010, false);
        // Rect 0 is the 128 x 60 board, a 2-px yellow rim round black, with labels over the two
        // score columns.
        Shapes.word(board, "you", 8, 3, 48, 14, 0xffffff);
        Shapes.word(board, "rival", 72, 3, 48, 14, 0xffffff);
        // White dash between the two score columns.
        fill(board, 60, 32, 8, 4, 0xffffff, false);
        // The line strips lie past the board's 128 px: rect 1 is the white 4-px line and rect 2
        // the grey 2-px line.
        fill(board, 128, 0, 4, 32, 0xffffff, false);
        fill(board, 132, 0, 2, 32, 0xc0c0c0, false);
        p.imageRects(176, 178, "fencing scoreboard and piste lines", board, new int[][] { r(0, 0, 128, 60), r(128, 0, 4, 32), r(132, 0, 2, 32) });

        // 178/179 sleeping judge, pivot bottom centre: state 0 nods, looping.
        BufferedImage jimg = fill(fill(Shapes.img(48, 30), 0, 0, 24, 30, 0x603080, false), 24, 0, 14, 14, 0xe0b080, true);
        // Judge strip: robe at x 0-23, head at 24-37, the z at 38-47.
        Shapes.word(jimg, "z", 38, 0, 10, 12, 0xffffff);
        Sprite judge = new Sprite(BOTTOM_CENTRE);
        int jb = judge.rect(0, 0, 24, 30), jh = judge.rect(24, 0, 14, 14), jz = judge.rect(38, 0, 10, 12);
        // Two 600-ms frames in a 30 x 44 box: head upright at (5, 0), then dropped at (7, 3) with
        // the z beside it; state 0 returns to itself, so the nod repeats.
        judge.state(judge.anim(600, judge.frame(30, 44, 0, 0, jb, 0, 14, jh, 5, 0), judge.frame(30, 44, 0, 0, jb, 0, 14, jh, 7, 3, jz, 20, 0)), 0, 0);
        p.sprite(178, 179, "fencing judge sprite", judge);
        p.image(179, "fencing judge image", jimg);

        // 186/187 sword, the fencers' sprite ref 0; each frame anchored (its own takerefs) at the
        // grip: 0 forward, 1 raised, 2 lowered.
        BufferedImage wimg = fill(fill(Shapes.img(62, 44), 0, 0, 4, 8, 0xd0a020, false), 4, 0, 48, 2, 0xe8e8ff, false);
        // The vertical parts for frames 1 and 2: an 8 x 4 guard at x 52 and a 2 x 44 blade at x
        // 60; the horizontal hilt and blade are at x 0 and 4.
        fill(fill(wimg, 52, 0, 8, 4, 0xd0a020, false), 60, 0, 2, 44, 0xe8e8ff, false);
        Sprite sword = new Sprite(0);
        int bh = sword.rect(0, 0, 4, 8), blh = sword.rect(4, 0, 48, 2), bv = sword.rect(52, 0, 8, 4), blv = sword.rect(60, 0, 2, 44);
        // Forward frame: the blade lies at y 3 of the 8-px hilt height, and the anchor (2, 4) is
        // the hilt's middle.
        sword.ref(sword.frame(52, 8, 0, 0, bh, 0, 0, blh, 4, 3), 0, 0, 2, 4);
        // Raised frame: the guard is at the bottom (y 44) under the blade, anchored at (4, 46);
        // the lowered frame flips this, with the guard on top anchored at (4, 2).
        sword.ref(sword.frame(8, 48, 0, 0, bv, 0, 44, blv, 3, 0), 0, 0, 4, 46);
        sword.ref(sword.frame(8, 48, 0, 0, bv, 0, 0, blv, 3, 4), 0, 0, 4, 2);
        // Only state 0 exists; the fencers' ref rows choose the frame.
        sword.state(sword.anim(0, 0), 0, 0);
        p.sprite(186, 187, "fencing sword sprite", sword);
        p.image(187, "fencing sword image", wimg);

        fencer(p);
    }

    // Fencer frames, x from the back foot (posx) forward; per frame the sword frame and grip,
    // then the tables 183-185: the reach that receives a hit, the reach that gives one, the kind
    // (1 parrying, 2 attacking: the rival's cue to parry, 5 recovering: no stepping in on it).
    static final int GUARD = 0, STEP = 1, WINDUP = 2, LUNGE = 3, RECOVER = 4, TOUCHED = 5, PARRY = 6,
            RECOIL = 7, READY = 8, WIN = 9, WIN2 = 10;
    /**
     * One entry per fencer frame, GUARD (0) to WIN2 (10).
     */
    static final int[] RECEIVE = { 30, 26, 31, 50, 36, 28, 30, 26, 30, 26, 26 };
    /**
     * Only frames 0-3 are listed, with the lunge (3) reaching 95.
     */
    static final int[] GIVE = { 0, 0, 0, 95 };
    /**
     * Wind-up and lunge are 2, recovery 5, parry 1; the rest are 0.
     */
    static final int[] KIND = { 0, 0, 2, 2, 5, 0, 1, 0, 0, 0, 0 };

    static void fencer(Pack p) {
        // Paletted in Bbfijo's fencing palette: team colours 4 (jacket) and 6 (legs) change for
        // the rival; a chest badge colour per state kind; rects 0/1 the touch plates.
        int[] pal = Bbfijo.palette(Bbfijo.ESGRIMA, -1);
        // The team colours are taken from pal itself, so Png.indexed below finds them; every other
        // colour drawn on img must also be in pal, or indexed fails the build.
        int team = pal[Bbfijo.TEAM], legs = pal[Bbfijo.TEAM_DARK];
        int[] badge = { 0x808080, 0xa06030, 0xffff80, 0xff20ff, 0x40c0ff, 0x404040, 0x20ffff, 0xc08000 };
        // 48 px of plates, 6 of leg, 12 of head, then a 14-px torso per badge: 178 x 28.
        BufferedImage img = Shapes.img(48 + 6 + 12 + 14 * badge.length, 28);
        // Red and green plate fields inside a 2-px black rim.
        fill(fill(img, 0, 0, 24, 12, 0x000000, false), 2, 2, 20, 8, 0xff4040, false);
        fill(fill(img, 24, 0, 24, 12, 0x000000, false), 26, 2, 20, 8, 0x20ff20, false);
        fill(img, 48, 0, 6, 28, legs, false);
        fill(img, 54, 0, 12, 12, 0xc0c0c0, true);
        Sprite s = new Sprite(BOTTOM_LEFT);
        // Made first so the plates are rects 0 and 1, as the slot-3 detail rows expect.
        s.rect(0, 0, 24, 12); s.rect(24, 0, 24, 12);
        int leg = s.rect(48, 0, 6, 28), head = s.rect(54, 0, 12, 12);
        int[] torso = new int[badge.length];
        for (int i = 0; i < badge.length; i++) {
            // Torso i is the 14 x 26 team jacket with badge i in an 8 x 10 patch at (3, 4).
            fill(fill(img, 66 + 14 * i, 0, 14, 26, team, false), 69 + 14 * i, 4, 8, 10, badge[i], false);
            torso[i] = s.rect(66 + 14 * i, 0, 14, 26);
        }
        // {width, back leg x, front leg x, legs y, torso kind, torso x, torso y, head x, head y, sword frame, grip x, grip y}
        int[][] f = {
            { 36, 2, 24, 44, 0, 9, 18, 10, 4, 0, 24, 30 },    // guard
            { 36, 8, 18, 44, 1, 9, 18, 10, 4, 0, 24, 30 },    // step
            { 40, 2, 26, 44, 2, 11, 18, 12, 4, 0, 28, 28 },   // wind-up
            { 52, 0, 44, 44, 2, 20, 22, 22, 8, 0, 44, 30 },   // lunge
            { 40, 2, 30, 44, 2, 14, 18, 15, 4, 0, 30, 30 },   // recovery
            { 36, 2, 22, 44, 3, 6, 20, 4, 6, 2, 16, 36 },     // touched
            { 36, 2, 24, 44, 4, 9, 18, 10, 4, 1, 24, 28 },    // parry
            { 36, 0, 20, 44, 5, 6, 18, 6, 4, 2, 18, 32 },     // recoil (parried)
            { 36, 2, 24, 44, 6, 10, 18, 11, 4, 1, 26, 26 },   // ready to riposte
            { 36, 6, 20, 44, 7, 9, 18, 10, 4, 1, 22, 18 },    // win
            { 36, 6, 20, 42, 7, 9, 16, 10, 2, 1, 22, 16 } };  // win, hop
        // These are the Sprite's first frames, made in row order, so frame i is row i and GUARD to
        // WIN2 name them; each places back leg, front leg, torso and head in a q[0] x 72 box and
        // hangs sword frame q[9] at the grip as ref slot 0.
        for (int[] q : f)
            s.ref(s.frame(q[0], 72, 0, 0, leg, q[1], q[3], leg, q[2], q[3], torso[q[4]], q[5], q[6], head, q[7], q[8]), 0, q[9], q[10], q[11]);
        // The lunge shows its three frames for 150, 250 and 150 ms, and the riposte skips the
        // wind-up; touched shows TOUCHED twice, so it needs two entries in its steps row.
        int guard = s.anim(400, GUARD), lunge = s.anim(r(WINDUP, LUNGE, RECOVER), r(150, 250, 150)),
                step = s.anim(110, STEP, GUARD), touched = s.anim(300, TOUCHED, TOUCHED), parry = s.anim(350, PARRY),
                recoil = s.anim(400, RECOIL), riposte = s.anim(r(LUNGE, RECOVER), r(250, 150)),
                win = s.anim(300, WIN, WIN2), ready = s.anim(400, READY);
        // States 0-7 the player, 8-15 the rival mirrored (transform 2); next state after the
        // animation, then per event: 1 touched (in a parry: its answer), 2 attack, 3 left,
        // 4 right, 5 parry, 6 parried. The rival's left is forward: 3 -> 11, 4 -> 10.
        int[][] steps = new int[22][];
        // Animations for states o to o + 7; the step animation serves both step states.
        int[] anims = { guard, lunge, step, step, touched, parry, recoil, riposte };
        // Steps per frame of each state, signed for the player: the lunge moves +14 then -14 (net
        // 0), a step moves 12 on its second frame, and touched is pushed back 10.
        int[][] desp = { r(0), r(0, 14, -14), r(0, -12), r(0, 12), r(0, -10), r(0), r(0), r(0, 0) };
        for (int side = 0; side < 2; side++) {
            // o offsets the state numbers, t is the transform, and sg flips the steps for the
            // mirrored rival.
            int o = 8 * side, t = 2 * side, sg = side == 0 ? 1 : -1;
            // From guard, event 2 lunges, 5 parries and 6 does nothing; side swaps the step
            // targets, so the rival's event 3 reaches 11, whose step is 12 * -1 = -12.
            s.state(guard, t, o, o + 4, o + 1, o + 2 + side, o + 3 - side, o + 5, -1);
            // During a lunge only event 1 (touched) and event 6 (parried, to recoil) act.
            s.state(lunge, t, o, o + 4, -1, -1, -1, -1, o + 6);
            // A step can turn into a lunge or a parry, but not into another step.
            s.state(step, t, o, o + 4, o + 1, -1, -1, o + 5);
            s.state(step, t, o, o + 4, o + 1, -1, -1, o + 5);
            // Touched takes no events and returns to guard.
            s.state(touched, t, o);
            // A touch during a parry (event 1) jumps to the answer state, 17 or 21, set below.
            s.state(parry, t, o, 17 + 4 * side);
            s.state(recoil, t, o, o + 4);
            s.state(riposte, t, o, o + 4, -1, -1, -1, -1, o + 6);
            for (int k = 0; k < 8; k++) {
                // Cloned before the sign flip: the rival's multiply by -1 would otherwise change
                // desp and, through the shared rows, the player's steps as well.
                steps[o + k] = desp[k].clone();
                for (int i = 0; i < desp[k].length; i++) steps[o + k][i] *= sg;
            }
        }
        // 16 the player's win, 17 its parry answer (fire ripostes), 18 unused, 19 the rival's
        // win, 20 unused, 21 the rival's parry answer (above 20: autoEsgrima's counter).
        s.state(win, 0, 16);
        // State 17 holds READY and then returns to guard 0; event 1 goes to touched (4) and event
        // 2 to the riposte (7).
        s.state(ready, 0, 0, 4, 7);
        s.state(guard, 0, 0);
        // States 19-21 repeat 16-18 for the rival, with transform 2 and targets 8, 12 and 15.
        s.state(win, 2, 19);
        s.state(guard, 2, 8);
        s.state(ready, 2, 8, 12, 15);
        // One step per frame: two for the win's two frames, and one for each single-frame state.
        steps[16] = r(0, 0); steps[17] = r(0); steps[18] = r(0); steps[19] = r(0, 0); steps[20] = r(0); steps[21] = r(0);
        p.sprite(180, 181, "fencer sprite (rival: mirrored states 8-15, 19, 21)", s);
        // Written paletted in pal's order, so palette index i is pal[i].
        p.image(181, "fencer image (fencing palette)", Png.indexed(img, pal));
        // Tables 182-185: steps per state, then RECEIVE, GIVE and KIND per frame.
        p.group(182, 186, "fencer steps per state and frame, receive, give, kind per frame",
                Enc.square(1, steps), Enc.line(1, RECEIVE), Enc.line(1, GIVE), Enc.line(1, KIND));
    }
}
