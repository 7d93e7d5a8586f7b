/*
 * Builds the shared, diving and gymnastics graphics in code and registers them in a Pack under
 * numbered slots: tile sheets with maps and placed details for two backdrops, single images with
 * frame rects, and Sprites with frames, animations and event-driven states. add runs shared, then
 * diving, then gymnastics, and each sub-builder draws with Shapes or Graphics2D. Cropped diver and
 * splash cells go through Atlas, whose put returns where each cell landed and how it was cropped,
 * so sprite frames can be placed. Several builders depend on indices following the order of their
 * anim and state calls; padStates and put fill gaps so state numbers line up.
 */
import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Diving (141-155) and gymnastics (156-170), and what they share with fencing and equestrian:
 * 150/151 score digits on their plates (frames 0-9, 10 the decimal point; fencing's score too),
 * 217/218 crowd layer (frame 0 an empty seat, 1 a spectator), 219/220 spotlights (frames 0-3,
 * four colours).
 */
class PackPoolFloor {
    static void add(Pack p) {
        shared(p);
        diving(p);
        gymnastics(p);
    }

    // ---- shared -------------------------------------------------------------------------------

    /** SC anchors (pivots) and SpriteAnimado.T_MIRROR */
    static final int SC_TOP_WCENTER = 17, SC_BOTTOM_LEFT = 36, SC_BOTTOM_WCENTER = 33, MIRROR = 2;
    /** digit cell w x h; the point is 3 wide */
    static final int DW = 7, DH = 10;

    static void shared(Pack p) {
        // The strip is 73 px wide: ten DW-wide digit cells at x 0, 7, …, 63, then a 3-wide cell at
        // x 70 for the point. The whole strip is filled dark first so every cell has an opaque
        // plate.
        BufferedImage d = Shapes.fill(Shapes.img(10 * DW + 3, DH), 0, 0, 10 * DW + 3, DH, 0x101828, false);
        int[][] r = new int[11][];
        for (int i = 0; i < 10; i++) {
            // The text box is DW + 1 wide, but the rect kept for each digit is only DW wide,
            // starting at i * DW.
            Shapes.word(d, "" + i, i * DW, 0, DW + 1, DH, 0xffe040);
            r[i] = new int[] { i * DW, 0, DW, DH };
        }
        // The point is a 2 x 2 dot at x 71, y 7: the middle of the 3-wide cell, near the bottom
        // like a decimal point.
        Shapes.fill(d, 10 * DW + 1, DH - 3, 2, 2, 0xffe040, false);
        r[10] = new int[] { 10 * DW, 0, 3, DH };
        p.imageRects(150, 152, "score digits 0-9 and point", d, r);

        // crowd layer in front (Fondo.createFrontLayer): 0 an empty seat, 1 a spectator
        BufferedImage c = Shapes.img(44, 24);
        // The empty seat sits in the lower 8 rows of the left half, which is exactly rect 0 below.
        Shapes.fill(c, 0, 16, 22, 8, 0x383840, false);
        // The spectator is built from a seat-coloured body, a flat base and a head on top; rect 1
        // takes the full 22 x 24 right half.
        Shapes.fill(c, 22, 10, 22, 14, 0x281838, true);
        Shapes.fill(c, 22, 18, 22, 6, 0x281838, false);
        Shapes.fill(c, 28, 0, 10, 11, 0x403050, true);
        p.imageRects(217, 219, "crowd layer", c, new int[][] { { 0, 16, 22, 8 }, { 22, 0, 22, 24 } });

        // spotlights: lamp, lens and a translucent beam, one colour a frame
        int[] lens = { 0xfff8e0, 0xffc040, 0x60e0ff, 0xff60c0 };
        // Four 24 x 34 cells side by side, one per lens colour.
        BufferedImage l = Shapes.img(96, 34);
        int[][] lr = new int[4][];
        for (int i = 0; i < 4; i++) {
            Graphics2D g = l.createGraphics();
            // The lens colours carry no alpha byte, so ORing 0x50000000 gives the beam the
            // colour's RGB with alpha 0x50, making it translucent.
            g.setColor(Shapes.color(0x50000000 | lens[i]));
            // The beam is a trapezoid: 8 px wide at y 8 under the lamp, widening to the full 23 px
            // at the cell bottom, y 34.
            g.fillPolygon(new int[] { i * 24 + 8, i * 24 + 16, i * 24 + 23, i * 24 }, new int[] { 8, 8, 34, 34 }, 4);
            g.dispose();
            // The housing and lens are drawn after the beam, so they cover its top.
            Shapes.fill(l, i * 24 + 6, 0, 12, 9, 0x303038, false);
            Shapes.fill(l, i * 24 + 8, 2, 8, 8, lens[i], true);
            lr[i] = new int[] { i * 24, 0, 24, 34 };
        }
        p.imageRects(219, 221, "spotlights, four colours", l, lr);
    }

    /** Frames cropped to their drawn pixels, packed left to right in rows. */
    static class Atlas {
        /**
         * x is the write cursor in the current row, y the row's top, rowh the tallest cell in that
         * row, and used the lowest row bottom reached, which image() trims to.
         */
        final BufferedImage img;
        int x, y, rowh, used;

        Atlas(int w, int h) { img = Shapes.img(w, h); }

        /** Packs the drawn part of cell: {x, y, w, h} in the atlas, then its place {cx, cy} in cell. */
        int[] put(BufferedImage cell, boolean crop) {
            // The bounds start inverted, so the first counted pixel sets them. With crop false
            // every pixel counts and the box is the whole cell; with crop true only pixels with
            // nonzero alpha count.
            int x0 = cell.getWidth(), y0 = cell.getHeight(), x1 = 0, y1 = 0;
            for (int j = 0; j < cell.getHeight(); j++)
                for (int i = 0; i < cell.getWidth(); i++)
                    if (!crop || (cell.getRGB(i, j) >>> 24) != 0) {
                        x0 = Math.min(x0, i); y0 = Math.min(y0, j); x1 = Math.max(x1, i + 1); y1 = Math.max(y1, j + 1);
                    }
            int w = x1 - x0, h = y1 - y0;
            // When the cropped cell would run past the right edge, a new row starts below the
            // tallest cell of the current one. The height is not checked here.
            if (x + w > img.getWidth()) { x = 0; y += rowh; rowh = 0; }
            Graphics2D g = img.createGraphics();
            g.drawImage(cell.getSubimage(x0, y0, w, h), x, y, null);
            g.dispose();
            // Returns the atlas place {x, y, w, h}, then {x0, y0}, the crop origin inside the
            // cell. For example, drawn pixels spanning x 20..27 and y 5..35 give w 8, h 31, x0 20,
            // y0 5.
            int[] r = { x, y, w, h, x0, y0 };
            x += w;
            rowh = Math.max(rowh, h);
            used = Math.max(used, y + rowh);
            return r;
        }

        /**
         * Only rows up to used are returned, so unused space at the bottom of the atlas is
         * dropped.
         */
        BufferedImage image() { return img.getSubimage(0, 0, img.getWidth(), used); }
    }

    static Graphics2D pen(BufferedImage img, int width) {
        Graphics2D g = img.createGraphics();
        // Round caps and joins make connected limb strokes meet without gaps at the joints.
        g.setStroke(new BasicStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        return g;
    }

    /** States up to n - 1 that no code enters stay empty rows. */
    static void padStates(Sprite s, int n) {
        // states and nexts grow together, keeping the two lists the same length so a state index
        // means the same thing in both.
        while (s.states.size() < n) { s.states.add(null); s.nexts.add(null); }
    }

    // ---- diving -------------------------------------------------------------------------------

    static final int[] ORNAM = Bbfijo.palette(Bbfijo.ORNAM, -1);
    /** limity = scene height - 37 is the water line; the board top is at y 160 */
    static final int POOL_W = 12, POOL_H = 16, BOARD_Y = 160;

    /**
     * The tile sheet is 4 x 3 tiles of 32 px, numbered row by row: 0-3 on the top row, the four
     * water-line frames 4-7 on the middle row, and 8 and 9 at the left of the bottom row.
     */
    static void diving(Pack p) {
        // tiles: 0 hall wall, 1 stands, 2 deck, 3 deep water, 4-7 water line (animated; line at
        // y 27 of the tile, 475 in the scene), 8 tower, 9 rail
        BufferedImage t = Shapes.img(128, 96);
        Shapes.fill(t, 0, 0, 32, 32, 0x1c2840, false);
        Shapes.fill(t, 32, 0, 32, 32, 0x2a2450, false);
        for (int i = 0; i < 4; i++) Shapes.fill(t, 34 + i * 8, 4 + (i % 2) * 14, 6, 7, 0x6a5a90, true);
        Shapes.fill(t, 64, 0, 32, 32, 0x9098a8, false);
        Shapes.fill(t, 64, 15, 32, 1, 0x788090, false);
        Shapes.fill(t, 96, 0, 32, 32, 0x1060b0, false);
        // Each water-line frame has 27 deck rows, then water from tile y 27. Two 8 px highlight
        // dashes move 4 px further right each frame, wrapping mod 32. For frame 1 they start at x
        // 4 and 20.
        for (int f = 0; f < 4; f++) {
            Shapes.fill(t, f * 32, 32, 32, 27, 0x9098a8, false);
            Shapes.fill(t, f * 32, 59, 32, 5, 0x1060b0, false);
            for (int w = 0; w < 32; w += 16) Shapes.fill(t, f * 32 + (w + f * 4) % 32, 59, 8, 2, 0x70c0ff, false);
        }
        Shapes.fill(t, 0, 64, 32, 32, 0x707880, false);
        Shapes.fill(t, 12, 64, 4, 32, 0x5a6068, false);
        Shapes.fill(t, 32, 64, 32, 32, 0x1c2840, false);
        Shapes.fill(t, 32, 84, 32, 4, 0xb0b8c8, false);
        // rows: rail, stands, hall wall, deck, water line, water; the tower in the two right columns
        int[] rowTile = { 9, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 2, 2, 4, 3 };
        int[][] map = new int[POOL_H][POOL_W];
        for (int y = 0; y < POOL_H; y++)
            for (int x = 0; x < POOL_W; x++)
                map[y][x] = x >= 10 && y >= 5 && y < 14 ? 8 : rowTile[y];
        int[] wx = new int[POOL_W], wy = new int[POOL_W];
        // wx and wy list every column of map row 14, so all 12 water-line tiles are named to the
        // backdrop.
        for (int x = 0; x < POOL_W; x++) { wx[x] = x; wy[x] = 14; }
        // details: [image slot, frame, x, y]; slot 0 board, 1 judges, 2 spotlights (random), 3 digits
        java.util.List<int[]> det = new java.util.ArrayList<>();
        det.add(new int[] { 0, 0, 262, BOARD_Y });
        // Eight spotlights spaced 46 px apart along y 40, from x 16 to x 338.
        for (int i = 0; i < 8; i++) det.add(new int[] { 2, 0, 16 + i * 46, 40 });
        int[] judgeX = { 70, 135, 200, 265 };
        for (int x : judgeX) det.add(new int[] { 1, 0, x, 420 });
        for (int x : judgeX) {
            // a judge's mark d.d: whole points, tenths, the point between them
            det.add(new int[] { 3, -1, x + 2, 406 });
            det.add(new int[] { 3, -1, x + 2 + DW + 3, 406 });
            det.add(new int[] { 3, -1, x + 2 + DW, 406 });
        }
        // scene data: 0 frame speeds per phase (straight, pike, tuck; 1024 = table pace),
        // 1 and 2 the water line's tiles y and x, 3 the water line's animation tiles
        p.fondo(141, 146, "pool backdrop", t, map, det.toArray(new int[0][]), new int[][] { { 0, 276, BOARD_Y } },
                new int[][] { { 700, 1300, 2200 }, wy, wx, { 4, 5, 6, 7 } });

        // A 72 x 6 board whose bottom 2 rows are blue under a light top.
        BufferedImage board = Shapes.fill(Shapes.img(72, 6), 0, 0, 72, 6, 0xe0e0d0, false);
        Shapes.fill(board, 0, 4, 72, 2, 0x4080c0, false);
        p.imageRects(146, 148, "diving board", board, new int[][] { { 0, 0, 72, 6 } });

        BufferedImage judge = Shapes.img(24, 28);
        Shapes.fill(judge, 6, 0, 11, 11, 0xf0c090, true);
        Shapes.fill(judge, 3, 10, 18, 12, 0x203060, false);
        Shapes.fill(judge, 0, 20, 24, 8, 0x806040, false);
        p.imageRects(148, 150, "judge at the pool side", judge, new int[][] { { 0, 0, 24, 28 } });

        diver(p);
        splash(p);
    }

    /**
     * Diver, facing left. Frame 3k + p is pose p (0 straight, 1 pike, 2 tuck) at angle k, k in order
     * of the entry's worth (Saltos: kind = frame / 3): 0 head down, then 45, -45, 90, -90, 135,
     * -135 degrees, 7 head up. Frame 0 (straight, head down) is the narrowest and tallest:
     * sizes[0] = shortest, longest body length. Then the board frames and the head out of water.
     */
    static void diver(Pack p) {
        int[] ang = { 0, 45, -45, 90, -90, 135, -135, 180 };
        // The pivot is the top centre (SC_TOP_WCENTER), so the frame offsets below are measured
        // from the cell's horizontal middle and top edge.
        Sprite s = new Sprite(SC_TOP_WCENTER);
        Atlas a = new Atlas(240, 200);
        for (int k = 0; k < 8; k++)
            for (int ph = 0; ph < 3; ph++) {
                BufferedImage cell = Shapes.img(48, 48);
                Graphics2D g = cell.createGraphics();
                // Drawing is centred in the 48 x 48 cell, so the rotation turns the body about the
                // cell centre.
                g.translate(24, 24);
                // local frame: head up, front (-x) to the left; angle 0 turns the head down
                g.rotate(Math.toRadians(180 - ang[k]));
                if (ph == 0) {
                    // Straight: one 8 x 30 body from y -11 to 19. Pike: a 14 px torso with 16 px
                    // legs folded toward -x. Tuck: an 18 px ball.
                    g.setColor(Shapes.color(ORNAM[Bbfijo.TEAM])); g.fillRect(-4, -11, 8, 30);
                } else if (ph == 1) {
                    g.setColor(Shapes.color(ORNAM[Bbfijo.TEAM])); g.fillRect(-4, -11, 8, 14);
                    g.setColor(Shapes.color(ORNAM[Bbfijo.TEAM_DARK])); g.fillRect(-20, -4, 16, 7);
                } else {
                    g.setColor(Shapes.color(ORNAM[Bbfijo.TEAM2])); g.fillOval(-9, -9, 18, 18);
                }
                // The head sits above the torso top at y -11. In the tuck it moves to y -17 and x
                // -6 to rest on the ball.
                g.setColor(Shapes.color(ORNAM[Bbfijo.SKIN])); g.fillOval(ph == 2 ? -6 : -4, ph == 2 ? -17 : -19, 8, 8);
                g.setColor(Shapes.color(ORNAM[Bbfijo.HAIR])); g.fillRect(ph == 2 ? -6 : -4, ph == 2 ? -17 : -19, 8, 2);
                g.dispose();
                // Cropping drops the transparent margins, so the atlas rect and the frame size fit
                // only the rotated body.
                int[] r = a.put(cell, true);
                // pivot: x centred, y top; offsets put the cell's centre on the position
                s.frame(r[2], r[3], r[4] - 24 + r[2] / 2, r[5] - 24, s.rect(r[0], r[1], r[2], r[3]), 0, 0);
            }
        // sizes.get(0) is frame 0's {w, h}. Any frame whose width falls outside frame 0's
        // width..height stops the build through PackBuilder.fail.
        int min = s.sizes.get(0)[0], max = s.sizes.get(0)[1];
        for (int[] z : s.sizes)
            if (z[0] < min || z[0] > max) PackBuilder.fail("diver: frame width " + z[0] + " outside frame 0's " + min + ".." + max);
        // board: the straight upright pose (frame 21) at three heights 4 px apart, two positions
        // each; the take-off's position (0-5) is the jump kind
        int up = 21, upRect = s.frames.get(up)[0], upTuck = 23;
        int[] bf = new int[6];
        for (int i = 0; i < 6; i++)
            bf[i] = i % 2 == 1 ? bf[i - 1] : s.frame(s.sizes.get(up)[0], s.sizes.get(up)[1], s.offsets.get(up)[0], s.offsets.get(up)[1] - 2 * i, upRect, 0, 0);
        // out of the water: the upright tuck, head and shoulders above the line
        int headFrame = s.frame(s.sizes.get(upTuck)[0], s.sizes.get(upTuck)[1], s.offsets.get(upTuck)[0], -12, s.frames.get(upTuck)[0], 0, 0);

        // animations 0-2: one somersault per phase, the same angle at each position so a phase
        // change keeps the pose's angle (straight holds head down longer); 3-5 stay empty (the
        // half twist mirrors 0-2)
        int[] seq = { 7, 5, 3, 1, 0, 2, 4, 6 };
        for (int ph = 0; ph < 3; ph++) {
            int[] f = new int[8], ms = new int[8];
            // Frame 3 * seq[i] + ph picks pose ph at that angle. Only the straight head-down
            // position is held 280 ms; all others last 110 ms.
            for (int i = 0; i < 8; i++) { f[i] = 3 * seq[i] + ph; ms[i] = ph == 0 && seq[i] == 0 ? 280 : 110; }
            s.anim(f, ms);
        }
        // Empty animations 3-5 keep the board animation at index 6.
        for (int i = 3; i < 6; i++) { s.anims.add(null); s.times.add(null); }
        int board = s.anim(bf, new int[] { 180, 110, 100, 100, 110, 180 });
        // One frame with time 0, held.
        int inWater = s.anim(0, headFrame);
        // states 0-3 the board, one per round (1 and 3 facing the board); event 1 takes off.
        // 4-6 straight, pike, tuck; 7-9 the same after a half twist (mirrored).
        // In the air event 1 twists, event 2 goes on to the next phase.
        for (int round = 0; round < 4; round++) s.state(board, round % 2 == 0 ? 0 : MIRROR, round, round % 2 == 0 ? 4 : 7);
        for (int tw = 0; tw < 2; tw++)
            for (int ph = 0; ph < 3; ph++)
                s.state(ph, tw == 0 ? 0 : MIRROR, 4 + 3 * tw + ph, 4 + 3 * (1 - tw) + ph, 4 + 3 * tw + (ph + 1) % 3);
        // Padding states 10-51 with empty rows makes the head-out-of-water state land at index 52,
        // which its own next list names.
        padStates(s, 52);
        s.state(inWater, 0, 52);
        p.sprite(152, 153, "diver", s);
        // The atlas is written as an indexed PNG against ORNAM, the same palette the drawing
        // colours came from.
        p.image(153, "diver image (paletted: diving palette)", Png.indexed(a.image(), ORNAM));
    }


    /**
     * Splash, right half; the left half is the same mirrored. States 0-2 (right) and 3-5 (left)
     * by the body's length at entry: small, medium, big. Base 3 px under the water line.
     */
    static void splash(Pack p) {
        // Width and full height for the small, medium and big splash.
        int[][] wh = { { 10, 22 }, { 16, 34 }, { 24, 46 } };
        Sprite s = new Sprite(SC_BOTTOM_LEFT);
        Atlas a = new Atlas(200, 100);
        int[][] frames = new int[3][3];
        for (int z = 0; z < 3; z++)
            for (int f = 0; f < 3; f++) {
                // The three frames use 60%, 100% and 80% of the full height. For the big splash,
                // 46 gives 27, 46 and 36 with integer division.
                int w = wh[z][0], h = wh[z][1] * (f == 0 ? 6 : f == 1 ? 10 : 8) / 10;
                BufferedImage cell = Shapes.img(w, h);
                int top = f == 2 ? h / 3 : 0;
                // The shapes are 2w wide, centred on the cell's left edge, so only their right
                // half lands in the cell. The mirrored states supply the left half.
                Shapes.fill(cell, -w, top, 2 * w, 2 * h, 0xe8f4ff, true);
                Shapes.fill(cell, -w / 2, top + h / 3, w, 2 * h, 0x80c8ff, true);
                // The last frame drops its body by h/3 and adds two small drops above it.
                if (f == 2) { Shapes.fill(cell, w / 3, 0, 3, 3, 0xe8f4ff, true); Shapes.fill(cell, 2 * w / 3, h / 6, 3, 3, 0xe8f4ff, true); }
                int[] r = a.put(cell, false);
                // With crop off the atlas rect is the whole w x h cell. The y offset of 3 puts the
                // bottom-left pivot 3 px under the water line.
                frames[z][f] = s.frame(w, h, 0, 3, s.rect(r[0], r[1], w, h), 0, 0);
            }
        int[] an = new int[3];
        for (int z = 0; z < 3; z++) an[z] = s.anim(250, frames[z]);
        for (int side = 0; side < 2; side++)
            for (int z = 0; z < 3; z++) s.state(an[z], side == 0 ? 0 : MIRROR, -1);
        p.sprite(154, 155, "splash", s);
        p.image(155, "splash image", a.image());
    }

    // ---- gymnastics ---------------------------------------------------------------------------

    static final int[] GYM = Bbfijo.palette(Bbfijo.GIMNASIA, -1);
    /** floor 12 x 10 tiles; the gymnast's feet at y 228 (suelo), the numbers at 228 + 38 */
    static final int FLOOR_W = 12, FLOOR_H = 10, SUELO = 228;

    /**
     * A 3 x 2 sheet of 32 px tiles, numbered row by row as in the comment below. The back edge is
     * wall colour for 8 rows, then mat under a white line. The front edge is dark mat with a white
     * top, and the rail is wall with a gold band.
     */
    static void gymnastics(Pack p) {
        // tiles: 0 wall, 1 stands, 2 mat, 3 mat's back edge, 4 mat's front edge, 5 rail
        BufferedImage t = Shapes.img(96, 64);
        Shapes.fill(t, 0, 0, 32, 32, 0x202838, false);
        Shapes.fill(t, 32, 0, 32, 32, 0x302848, false);
        for (int i = 0; i < 4; i++) Shapes.fill(t, 34 + i * 8, 4 + (i % 2) * 14, 6, 7, 0x706090, true);
        Shapes.fill(t, 64, 0, 32, 32, 0x2858b8, false);
        Shapes.fill(t, 0, 32, 32, 8, 0x202838, false);
        Shapes.fill(t, 0, 40, 32, 24, 0x2858b8, false);
        Shapes.fill(t, 0, 40, 32, 2, 0xffffff, false);
        Shapes.fill(t, 32, 32, 32, 32, 0x183060, false);
        Shapes.fill(t, 32, 32, 32, 2, 0xffffff, false);
        Shapes.fill(t, 64, 32, 32, 32, 0x202838, false);
        Shapes.fill(t, 64, 52, 32, 4, 0xc0a040, false);
        int[][] map = new int[FLOOR_H][FLOOR_W];
        // Ten map rows: stands for four, then rail, wall, the mat's back edge, two mat rows and
        // the front edge. Every column of a row uses the same tile.
        int[] rowTile = { 1, 1, 1, 1, 5, 0, 3, 2, 2, 4 };
        for (int y = 0; y < FLOOR_H; y++) java.util.Arrays.fill(map[y], rowTile[y]);
        // details: slot 0 judges' table and banner, 1 score boards (with their point), 2 digits
        java.util.List<int[]> det = new java.util.ArrayList<>();
        // Slot 0 frame 1 is the banner, placed first; frame 0 is the table below it.
        det.add(new int[] { 0, 1, 96, 140 });
        det.add(new int[] { 0, 0, 150, 182 });
        int[] boardX = { 100, 170, 240 };
        for (int x : boardX) det.add(new int[] { 1, 0, x, 112 });
        for (int x : boardX) {
            // Only whole and tenths digits are placed. The point is drawn into the score board
            // image itself, at board x 11.
            det.add(new int[] { 2, -1, x + 2, 114 });
            det.add(new int[] { 2, -1, x + 2 + DW + 3, 114 });
        }
        // detail sprites: 0 the gymnast's start (and the floor line), 1 the judge
        p.fondo(156, 161, "floor backdrop", t, map, det.toArray(new int[0][]),
                new int[][] { { 0, 32, SUELO }, { 0, 160, 190 } }, new int[0][]);

        BufferedImage d0 = Shapes.img(120, 32);
        // Table rect 0 is 90 x 18 with a 4-row light top. Banner rect 1 is the 120 x 14 red band
        // with a white stripe.
        Shapes.fill(d0, 0, 0, 90, 18, 0xe0d8c8, false);
        Shapes.fill(d0, 0, 4, 90, 14, 0x806040, false);
        Shapes.fill(d0, 0, 18, 120, 14, 0xc03040, false);
        Shapes.fill(d0, 0, 24, 120, 2, 0xffffff, false);
        p.imageRects(161, 163, "judges' table, banner", d0, new int[][] { { 0, 0, 90, 18 }, { 0, 18, 120, 14 } });
        BufferedImage b = Shapes.fill(Shapes.img(21, 14), 0, 0, 21, 14, 0xa0a0a0, false);
        Shapes.fill(b, 1, 1, 19, 12, 0x101828, false);
        Shapes.fill(b, 11, 9, 2, 2, 0xffe040, false);
        p.imageRects(163, 165, "score board", b, new int[][] { { 0, 0, 21, 14 } });

        judge(p);
        gymnast(p);
        markers(p);
    }

    /** Judge, seated: state 0 still; event 1 a red card, then back. */
    static void judge(Pack p) {
        BufferedImage img = Shapes.img(40, 30);
        // Two 20 px wide figures side by side; frame 1 adds the raised red card.
        for (int f = 0; f < 2; f++) {
            int x = f * 20;
            Shapes.fill(img, x + 5, 2, 10, 10, 0xf0c090, true);
            Shapes.fill(img, x + 3, 12, 14, 12, 0x203060, false);
            Shapes.fill(img, x + 3, 24, 14, 6, 0x404040, false);
            if (f == 1) Shapes.fill(img, x + 14, 0, 6, 9, 0xe02020, false);
        }
        // Sprite.strip cuts the 40 x 30 image into two 20 x 30 frames.
        Sprite s = Sprite.strip(SC_BOTTOM_LEFT, 20, 30, 2);
        // still holds frame 0 with time 0. card shows 1, 0, 1, 1 at 200 ms.
        int still = s.anim(0, 0), card = s.anim(200, 1, 0, 1, 1);
        // State 0 is mirrored, with next list {0, 1}, so event 1 goes to state 1. State 1's next
        // list is {0}.
        s.state(still, MIRROR, 0, 1);
        s.state(card, MIRROR, 0);
        p.sprite(165, 166, "judge", s);
        p.image(166, "judge image", img);
    }

    /** Gymnast poses in 32 x 40 cells facing right, feet at y 39: head x, y, then strokes {colour, width, x0, y0, x1, y1...}. */
    static final int T = Bbfijo.TEAM, S = Bbfijo.SKIN;
    /**
     * Each stroke lists a palette index (T or S), a pen width, then a polyline. Somersault poses
     * 8-11 hold only a head; their body is the ball filled in gymnast(). Pose 16 has one arm.
     */
    static final int[][][] POSES = {
        /* 0 stand */ { { 16, 8 }, { S, 3, 15, 25, 15, 39 }, { S, 3, 17, 25, 17, 39 }, { T, 6, 16, 13, 16, 25 }, { S, 2, 16, 14, 14, 25 }, { S, 2, 16, 14, 18, 25 } },
        /* 1-4 run */ { { 18, 8 }, { S, 3, 16, 25, 21, 31, 24, 38 }, { S, 3, 16, 25, 12, 32, 8, 35 }, { T, 6, 17, 13, 16, 25 }, { S, 2, 17, 15, 22, 20 }, { S, 2, 17, 15, 12, 21 } },
        { { 18, 8 }, { S, 3, 16, 25, 17, 32, 16, 39 }, { S, 3, 16, 25, 14, 31, 11, 35 }, { T, 6, 17, 13, 16, 25 }, { S, 2, 17, 15, 19, 22 }, { S, 2, 17, 15, 15, 22 } },
        { { 18, 8 }, { S, 3, 16, 25, 12, 32, 9, 38 }, { S, 3, 16, 25, 21, 30, 25, 33 }, { T, 6, 17, 13, 16, 25 }, { S, 2, 17, 15, 12, 20 }, { S, 2, 17, 15, 22, 21 } },
        { { 18, 8 }, { S, 3, 16, 25, 15, 32, 16, 39 }, { S, 3, 16, 25, 19, 31, 19, 36 }, { T, 6, 17, 13, 16, 25 }, { S, 2, 17, 15, 15, 22 }, { S, 2, 17, 15, 19, 22 } },
        /* 5 leap */ { { 16, 5 }, { S, 3, 16, 22, 24, 23, 30, 24 }, { S, 3, 16, 22, 8, 23, 2, 25 }, { T, 6, 16, 10, 16, 22 }, { S, 2, 16, 11, 22, 3 }, { S, 2, 16, 11, 10, 3 } },
        /* 6 straddle */ { { 16, 5 }, { S, 3, 16, 22, 24, 27, 29, 31 }, { S, 3, 16, 22, 8, 27, 3, 31 }, { T, 6, 16, 10, 16, 22 }, { S, 2, 16, 11, 26, 10 }, { S, 2, 16, 11, 6, 10 } },
        /* 7 crouch (landing) */ { { 21, 17 }, { S, 3, 15, 31, 21, 34, 17, 39 }, { S, 3, 15, 31, 20, 35, 15, 39 }, { T, 6, 15, 31, 19, 21 }, { S, 2, 19, 22, 27, 24 }, { S, 2, 19, 22, 26, 26 } },
        /* 8-11 somersault: head top, front, bottom, back */ { { 16, 13 } }, { { 25, 22 } }, { { 16, 31 } }, { { 7, 22 } },
        /* 12 arms up */ { { 16, 8 }, { S, 3, 15, 25, 15, 39 }, { S, 3, 17, 25, 17, 39 }, { T, 6, 16, 13, 16, 25 }, { S, 2, 16, 14, 10, 3 }, { S, 2, 16, 14, 22, 3 } },
        /* 13 handstand */ { { 16, 31 }, { S, 2, 16, 27, 14, 39 }, { S, 2, 16, 27, 18, 39 }, { T, 6, 16, 27, 16, 15 }, { S, 3, 16, 15, 15, 1 }, { S, 3, 16, 15, 17, 1 } },
        /* 14 stumble */ { { 26, 16 }, { S, 3, 14, 25, 12, 39 }, { S, 3, 14, 25, 17, 39 }, { T, 6, 14, 25, 23, 17 }, { S, 2, 22, 18, 27, 28 }, { S, 2, 22, 18, 25, 29 } },
        /* 15 head down */ { { 18, 14 }, { S, 3, 16, 28, 14, 39 }, { S, 3, 16, 28, 18, 39 }, { T, 6, 16, 17, 16, 28 }, { S, 2, 16, 18, 15, 29 }, { S, 2, 16, 18, 17, 29 } },
        /* 16 tuck jump */ { { 16, 4 }, { S, 3, 16, 20, 23, 16, 21, 25 }, { S, 3, 16, 20, 22, 18, 20, 26 }, { T, 6, 16, 8, 16, 20 }, { S, 2, 16, 10, 23, 14 } },
        /* 17 run, arm up */ { { 18, 8 }, { S, 3, 16, 25, 17, 32, 16, 39 }, { S, 3, 16, 25, 14, 31, 11, 35 }, { T, 6, 17, 13, 16, 25 }, { S, 2, 17, 15, 21, 3 }, { S, 2, 17, 15, 14, 22 } },
        /* 18 cartwheel */ { { 16, 30 }, { S, 2, 16, 26, 10, 39 }, { S, 2, 16, 26, 22, 39 }, { T, 6, 16, 26, 16, 16 }, { S, 3, 16, 16, 6, 4 }, { S, 3, 16, 16, 26, 4 } } };

    /**
     * Gymnast (Gymnastics): 0 runs right, 1 left; at 65 (right) and 64 (left) the code picks the
     * next trick: 61 / 60 run on, 4-24 / 28-48 the tricks (a jump lands on event 1, then 52 / 53).
     * Event 2 (a number hit) a raised arm, event 4 (a number missed) a stumble. 69 wins, 70 loses.
     * The code stops her on animations 6, 7, 10, 14 and on frame 7 (the landing crouch).
     */
    static void gymnast(Pack p) {
        // 320 x 80 holds ten 32 x 40 cells per row and two rows, enough for all 19 poses.
        BufferedImage img = Shapes.img(320, 80);
        Sprite s = new Sprite(SC_BOTTOM_WCENTER);
        for (int f = 0; f < POSES.length; f++) {
            int x = (f % 10) * 32, y = (f / 10) * 40;
            int[][] pose = POSES[f];
            // Ball-shaped somersault frames get a 14 x 14 body centred at cell (16, 22), with the
            // head set around it by the pose.
            if (f >= 8 && f <= 11) Shapes.fill(img, x + 9, y + 15, 14, 14, GYM[T], true);
            for (int k = 1; k < pose.length; k++) {
                int[] st = pose[k];
                Graphics2D g = pen(img, st[1]);
                g.setColor(Shapes.color(GYM[st[0]]));
                // Consecutive point pairs are joined. A four-number stroke draws one segment, and
                // a six-number stroke draws two joined at the middle point.
                for (int j = 2; j + 3 < st.length; j += 2) g.drawLine(x + st[j], y + st[j + 1], x + st[j + 2], y + st[j + 3]);
                g.dispose();
            }
            // The head is drawn last, over the strokes, with its top 2 rows in hair colour.
            Shapes.fill(img, x + pose[0][0] - 3, y + pose[0][1] - 3, 7, 7, GYM[S], true);
            Shapes.fill(img, x + pose[0][0] - 3, y + pose[0][1] - 3, 7, 2, GYM[Bbfijo.HAIR], false);
            s.frame(32, 40, 0, 0, s.rect(x, y, 32, 40), 0, 0);
        }
        // animations 0-3 jumps (4, 5 unused), 6 and 7 end poses, 10 landing and 14 handstand stop her
        s.anim(100, 5);
        s.anim(100, 6);
        s.anim(90, 8, 9, 10, 11);
        s.anim(100, 16);
        for (int i = 4; i < 6; i++) { s.anims.add(null); s.times.add(null); }
        int win = s.anim(300, 12, 0), lose = s.anim(0, 15), run = s.anim(100, 1, 2, 3, 4), cartwheel = s.anim(150, 18, 13, 18),
            land = s.anim(150, 7, 0), flourish = s.anim(100, 17, 2, 17, 4), decide = s.anim(100, 1), stumble = s.anim(150, 14, 14),
            handstand = s.anim(250, 13, 13, 12), longRun = s.anim(100, 1, 2, 3, 4, 1, 2, 3, 4, 1, 2, 3, 4);
        for (int dir = 0; dir < 2; dir++) {
            // right: tr 0, turn 65, after a trick 52, stumble 54, arm up 56; left mirrored, odd ones
            int tr = dir == 0 ? 0 : MIRROR, turn = 65 - dir, after = 52 + dir, stum = 54 + dir, arm = 56 + dir;
            // Shared next list while moving: event 0 goes to the turn, event 2 to the raised arm,
            // event 4 to the stumble, and events 1 and 3 have no target. The same array is stored
            // for several states.
            int[] moving = { turn, -1, arm, -1, stum };
            put(s, dir, longRun, tr, moving);
            // The right tricks start at 4, the left ones at 28. For example, right j = 2: state 12
            // plays the somersault, event 1 goes to state 13 (land), then to 52.
            int t0 = 4 + 24 * dir;
            for (int j = 0; j < 4; j++) {
                put(s, t0 + 4 * j, j, tr, t0 + 4 * j, t0 + 4 * j + 1);
                put(s, t0 + 4 * j + 1, land, tr, after);
            }
            // Cartwheel at t0 + 16 and handstand at t0 + 20 (20 and 24 right, 44 and 48 left)
            // close each 4-24 / 28-48 block.
            put(s, t0 + 16, cartwheel, tr, after);
            put(s, t0 + 20, handstand, tr, after);
            put(s, after, run, tr, moving);
            put(s, stum, stumble, tr, after);
            // During the flourish, event 0 returns to the turn and event 4 still reaches the
            // stumble.
            put(s, arm, flourish, tr, turn, -1, -1, -1, stum);
            put(s, 61 - dir, longRun, tr, moving);
            put(s, turn, decide, tr, moving);
        }
        // The end states are unmirrored and name only themselves.
        put(s, 69, win, 0, 69);
        put(s, 70, lose, 0, 70);
        p.sprite(167, 168, "gymnast", s);
        p.image(168, "gymnast image (paletted: gymnastics palette)", Png.indexed(img, GYM));
    }

    /** Sets state n (rows before it that are still missing stay empty). */
    static void put(Sprite s, int n, int anim, int tr, int... next) {
        // Padding first lets states be set in any order. A later put on the same n replaces that
        // row, and next is stored as the given array.
        padStates(s, n + 1);
        s.states.set(n, new int[] { anim, tr });
        s.nexts.set(n, next);
    }

    /**
     * Markers: states 0-8 the numbers 1-9 on a plate whose colour tells how close she is
     * (animation positions 0-3, set by the code; frames held); events 1-3 a hit's grade, 4 a miss.
     * State 9 the triangle under her, positions 0-3 the same closeness.
     */
    static void markers(Pack p) {
        // near colours the plate and triangle by closeness position 0-3; hit colours the three
        // grade badges and the miss cross.
        int[] near = { 0x505050, 0x2050b0, 0xb06010, 0x108030 };
        int[] hit = { 0x60a0ff, 0xffb040, 0x40ff60, 0xff2020 };
        BufferedImage img = Shapes.img(160, 40);
        Sprite s = new Sprite(SC_TOP_WCENTER);
        int[] plate = new int[4], digit = new int[9], tri = new int[4], fx = new int[4];
        for (int c = 0; c < 4; c++) {
            // Plates take x 0..55 and triangles x 56..103 on the top row. The grey plate gets a
            // lighter triangle so it stays visible.
            Shapes.fill(img, c * 14, 0, 14, 16, near[c], false);
            plate[c] = s.rect(c * 14, 0, 14, 16);
            Graphics2D g = img.createGraphics();
            g.setColor(Shapes.color(near[c] == 0x505050 ? 0x909090 : near[c]));
            g.fillPolygon(new int[] { 56 + c * 12, 62 + c * 12, 68 + c * 12 }, new int[] { 8, 0, 8 }, 3);
            g.dispose();
            tri[c] = s.rect(56 + c * 12, 0, 12, 8);
        }
        for (int n = 0; n < 9; n++) {
            // Digits 1-9 take x 0..89 in the row below the plates, 10 x 12 each.
            Shapes.word(img, "" + (n + 1), n * 10, 16, 10, 12, 0xffffff);
            digit[n] = s.rect(n * 10, 16, 10, 12);
        }
        for (int g = 0; g < 4; g++) {
            // The four effect badges fill x 104..159, the right edge of the 160 px image.
            int x = 104 + g * 14;
            if (g < 3) Shapes.fill(img, x, 0, 14, 14, hit[g], true);
            else {
                Graphics2D pn = pen(img, 3);
                pn.setColor(Shapes.color(hit[g]));
                pn.drawLine(x + 2, 2, x + 11, 11);
                pn.drawLine(x + 11, 2, x + 2, 11);
                pn.dispose();
            }
            if (g < 3) Shapes.word(img, "+" + (g + 1), x, 0, 14, 14, 0x000000);
            fx[g] = s.rect(x, 0, 14, 14);
        }
        int[] anims = new int[10];
        for (int n = 0; n < 9; n++) {
            int[] f = new int[4];
            // Each frame lays the digit rect at (2, 2) over plate c, so position c of a number's
            // animation is that number on closeness colour c.
            for (int c = 0; c < 4; c++) f[c] = s.frame(14, 16, 0, 0, plate[c], 0, 0, digit[n], 2, 2);
            anims[n] = s.anim(0, f);
        }
        int[] tf = new int[4];
        // The y offset 17 sets the triangle just under the 16 px plate.
        for (int c = 0; c < 4; c++) tf[c] = s.frame(12, 8, 0, 17, tri[c], 0, 0);
        anims[9] = s.anim(0, tf);
        // States 0-8 name themselves for event 0. Events 1-4 go to states 10-13, the effect states
        // below, because the triangle state 9 comes between.
        for (int n = 0; n < 9; n++) s.state(anims[n], 0, n, 10, 11, 12, 13);
        s.state(anims[9], 0, 9);
        // Each effect is one 400 ms frame with next -1.
        for (int g = 0; g < 4; g++) s.state(s.anim(400, s.frame(14, 14, 0, 1, fx[g], 0, 0)), 0, -1);
        p.sprite(169, 170, "number markers, triangle", s);
        p.image(170, "number markers image", img);
    }
}
