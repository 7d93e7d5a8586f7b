/*
 * Draws the equestrian event's resources as flat coloured shapes and registers them. add runs
 * fences first because fences returns the rect indices of the bush and flag cells it places in the
 * fence image, and course uses those in the Fondo's detail rows. The profile and sequence tables
 * then go in as one group, followed by the horse and effect sprites. Each sprite is built with the
 * Cells helper, which lays frame cells left to right in a single image so that a Sprite's rects
 * and its PNG stay in step.
 */
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Equestrian: 188-192 the course Fondo, 193-195 fence and horse profiles and the sequences,
 * 196/197 fences and posts, 198/199 horse, 200/201 shadow, dust and smoke. It reads 54/55 (speed
 * bar) and 219/220 (spotlight, detail slot 0), made elsewhere.
 */
class PackEquestrian {
    static final int GROUND = 276;       // detail-sprite row 0: the horse's start, the ground line
    /**
     * 72 columns of 32 px make 2304 px per copy. GROUND 276 falls in map row 8, which covers
     * pixels 256-287.
     */
    static final int COLS = 72, ROWS = 10; // map, repeated three times: scenew 6912
    static final int SC_BOTTOM = 32;     // SC.BOTTOM pivot: x left, y bottom

    /** Fence kinds 0-5: width, height above the ground, colour (each its own). */
    static final int[][] KIND = {
        { 8, 28, 0xe03030 },   // 0 low vertical
        { 8, 40, 0x3050e0 },   // 1 high vertical
        { 40, 36, 0xe0c020 },  // 2 oxer: two uprights, a spread between
        { 48, 40, 0x30a040 },  // 3 triple bar: three uprights rising
        { 16, 36, 0xa05030 },  // 4 wall
        { 64, 4, 0x2080e0 } }; // 5 water; hit more than 20 px in, it splashes (effects 1, 2)

    /**
     * 193: per kind (width, height) pairs, heights above the fence's y (ground - 24): a hit needs the
     * horse segment's bottom below that; -30 is a gap nothing hits.
     */
    static final int[][] FENCE_PROFILE = {
        { 8, 4 }, { 8, 16 }, { 6, 8, 28, -30, 6, 12 }, { 6, 0, 15, -30, 6, 8, 15, -30, 6, 16 },
        { 16, 12 }, { 64, -20 } };
    /** 194: per horse jump frame 0-2, then 3 on the ground: (width, height of its bottom) pairs over its 40 px. */
    static final int[][] HORSE_PROFILE = {
        { 14, 0, 26, 5 }, { 40, 5 }, { 30, 5, 10, 0 }, { 14, 0, 14, 10, 12, 0 } };
    /** 195: rows 0-3 the sequence rows each level (nivel) draws from; then sequences: (kind, gap to the next fence) pairs. */
    static final int[][] SEQUENCES = {
        { 4, 5, 6 }, { 7, 8, 9 }, { 10, 11, 12 }, { 13, 14, 15 },
        { 0, 460, 1, 480, 0, 500, 4, 520 }, { 1, 480, 4, 460, 0, 520 }, { 0, 440, 4, 480, 1, 500, 0, 540 }, // 4-6 level 1
        { 0, 440, 2, 460, 1, 480, 5, 520 }, { 5, 460, 1, 440, 4, 480 }, { 2, 460, 0, 420, 5, 480, 1, 500 }, // 7-9 level 2
        { 3, 420, 1, 400, 2, 440, 5, 460 }, { 4, 400, 5, 420, 3, 440 }, { 2, 380, 1, 420, 5, 440, 4, 460 }, // 10-12 level 3
        { 3, 340, 2, 360, 4, 380, 5, 420 }, { 1, 320, 3, 340, 5, 360, 2, 400 }, { 4, 340, 5, 320, 1, 360, 3, 400 } }; // 13-15 level 4

    static void add(Pack p) {
        int[] deco = fences(p);
        course(p, deco);
        // The three square tables run back to back from id 193 and must end before 196, the fence
        // sprite's id.
        p.group(193, 196, "equestrian: fence profiles, horse profiles, sequences",
                Enc.square(2, FENCE_PROFILE), Enc.square(2, HORSE_PROFILE), Enc.square(2, SEQUENCES));
        horse(p);
        effects(p);
    }

    /** Frame cells side by side in one image; each cell is its shapes (x, y, w, h, rgb, ellipse 0/1). */
    static final class Cells {
        final Sprite s;
        final List<int[]> shapes = new ArrayList<>();
        /**
         * w is the strip width so far, and each new cell starts at x = w. h is the height of the
         * tallest cell.
         */
        int w, h;

        Cells(Sprite s) { this.s = s; }

        int rect(int cw, int ch, int... sh) {
            // Shapes arrive relative to the cell in groups of six and are shifted right by the
            // current strip width, so after a 40 px cell a shape at x 0 lands at x 40.
            for (int i = 0; i < sh.length; i += 6)
                shapes.add(new int[] { w + sh[i], sh[i + 1], sh[i + 2], sh[i + 3], sh[i + 4], sh[i + 5] });
            h = Math.max(h, ch);
            w += cw;
            // Returns the rect index s gives the new cell, whose left edge is w - cw and top is 0.
            return s.rect(w - cw, 0, cw, ch);
        }

        /** A frame of one cell: size, offset, the cell at 0,0. */
        int frame(int offx, int offy, int cw, int ch, int... sh) {
            return s.frame(cw, ch, offx, offy, rect(cw, ch, sh), 0, 0);
        }

        BufferedImage image() {
            BufferedImage img = Shapes.img(w, h);
            // Shapes are painted in the order they were added, so the white band of a plain fence
            // goes after its block.
            for (int[] q : shapes) Shapes.fill(img, q[0], q[1], q[2], q[3], q[4], q[5] != 0);
            return img;
        }
    }

    /**
     * 196/197: states 0-5 the fences (event 1 knocks one down: states 6-11, rails falling then
     * lying), 12-17 their posts, drawn in front of the horse. Fences stand at (x, ground - 24), so
     * offset y = 25 - height puts their bottom on the ground. Returns the detail rects (slot 1).
     */
    static int[] fences(Pack p) {
        Sprite s = new Sprite(0);
        Cells c = new Cells(s);
        int[] up = new int[6], fall = new int[6], down = new int[6], post = new int[6];
        for (int k = 0; k < 6; k++) {
            // dark halves each channel, so 0xe03030 becomes 0x701818. The mask stops a bit of one
            // channel from shifting into the next.
            int w = KIND[k][0], h = KIND[k][1], rgb = KIND[k][2], dark = (rgb >> 1) & 0x7f7f7f;
            int[] sh;
            // The oxer has 6 px uprights at x 0 and 34 joined by a 3 px rail at y 33. The triple
            // bar's uprights at x 0, 21 and 42 rise 24, 32 and 40 px to a common bottom. Water is
            // a pool with a 4 px green edge, and the other kinds are a block with a white band at
            // half height.
            if (k == 2) sh = new int[] { 0, 4, 6, 32, rgb, 0, 34, 0, 6, 36, rgb, 0, 0, 33, 40, 3, rgb, 0 };
            else if (k == 3) sh = new int[] { 0, 16, 6, 24, rgb, 0, 21, 8, 6, 32, rgb, 0, 42, 0, 6, 40, rgb, 0 };
            else if (k == 5) sh = new int[] { 0, 0, 64, 4, rgb, 0, 0, 0, 4, 4, 0x2e8b57, 0 };
            else sh = new int[] { 0, 0, w, h, rgb, 0, 0, h / 2, w, 3, 0xffffff, 0 };
            up[k] = c.frame(0, 25 - h, w, h, sh);
            // Falling rails take half the height but at least 4 px: 28 gives 14, and water's 4
            // stays 4. Subtracting that from 25 keeps their bottom on the ground.
            fall[k] = c.frame(0, 25 - Math.max(4, h / 2), w, Math.max(4, h / 2), 0, 0, w, Math.max(4, h / 2), dark, 0);
            // Lying rails sit at offset 21 with height 4, so their bottom is on the same line.
            // Water lies in light blue.
            down[k] = c.frame(0, 21, w, 4, 0, 0, w, 4, k == 5 ? 0x90c8f0 : dark, 0);
            // prgb lightens the colour to half of each channel plus 0x80, so 0xe03030 gives
            // 0xf09898. Posts stand 8 px taller than the fence, except water's, which are 14 px
            // and stand at both ends of its 64 px.
            int ph = k == 5 ? 14 : h + 8, prgb = ((rgb >> 1) & 0x7f7f7f) + 0x808080;
            post[k] = k == 5
                    ? c.frame(0, 25 - ph, 64, ph, 0, 0, 2, 14, prgb, 0, 2, 0, 6, 4, rgb, 0, 62, 0, 2, 14, prgb, 0, 56, 0, 6, 4, rgb, 0)
                    : c.frame(0, 25 - ph, 4, ph, 0, 0, 4, ph, prgb, 0);
        }
        // The arguments are state(anim, 0, the state when the animation ends, then the target for
        // each event from 1). A standing fence stays at k, and event 1 sends it to 6 + k. States
        // are numbered in the order they are made, so these three loops must keep their order.
        for (int k = 0; k < 6; k++) s.state(s.anim(0, up[k]), 0, k, 6 + k);
        // Shows the falling frame for 120 ms, then holds the lying frame.
        for (int k = 0; k < 6; k++) s.state(s.anim(new int[] { fall[k], down[k] }, new int[] { 120, 0 }), 0, 6 + k);
        for (int k = 0; k < 6; k++) s.state(s.anim(0, post[k]), 0, 12 + k);
        // Course decoration for the Fondo's detail rows (slot 1 = these rects): bush, flag pole.
        int bush = c.rect(28, 18, 0, 0, 28, 18, 0x1f7a2a, 1);
        // These two are not frames, only rects appended to the fence image after all fence cells;
        // they are returned for the Fondo's detail slot 1.
        int flag = c.rect(14, 40, 0, 0, 2, 40, 0xdddddd, 0, 2, 0, 12, 8, 0xff8000, 0);
        p.sprite(196, 197, "equestrian: fences (0-5 kinds, 6-11 knocked, 12-17 posts)", s);
        p.image(197, "equestrian: fence image (also detail slot 1)", c.image());
        return new int[] { bush, flag };
    }

    /** 188-192: sky, tree line, striped grass, sand lane; the ground line runs through the sand. */
    static void course(Pack p, int[] deco) {
        // Tiles 0-6 are sky, sky with a cloud, sky with the tree line in its lower 20 px, two
        // grass shades, sand, and sand with a white post.
        int[] rgb = { 0x87ceeb, 0x87ceeb, 0x87ceeb, 0x4caf50, 0x5cbf60, 0xc8a060, 0xb89050 };
        BufferedImage t = Shapes.img(32 * rgb.length, 32);
        for (int i = 0; i < rgb.length; i++) Shapes.fill(t, i * 32, 0, 32, 32, rgb[i], false);
        Shapes.fill(t, 32 + 4, 8, 24, 12, 0xffffff, true);      // 1 cloud
        Shapes.fill(t, 64, 12, 32, 20, 0x2e6b30, false);        // 2 tree line
        Shapes.fill(t, 6 * 32 + 14, 0, 4, 32, 0xffffff, false); // 6 sand with a distance post
        int[][] map = new int[ROWS][COLS];
        for (int x = 0; x < COLS; x++) {
            // A cloud appears where (x * 7 + y * 3) % 11 is 0, for example at x 0, y 0 or at x 5,
            // y 3 (35 + 9 = 44).
            for (int y = 0; y < 4; y++) map[y][x] = (x * 7 + y * 3) % 11 == 0 ? 1 : 0;
            map[4][x] = 2;
            // Grass stripes are two columns wide: columns 0-1 use tile 3 and columns 2-3 use tile
            // 4.
            for (int y = 5; y < 8; y++) map[y][x] = (x / 2) % 2 == 0 ? 3 : 4;
            // Row 8 holds the ground line, since 276 / 32 = 8. A distance post appears every 10
            // columns, which is every 320 px.
            map[8][x] = x % 10 == 0 ? 6 : 5;
            map[9][x] = 5;
        }
        List<int[]> det = new ArrayList<>();
        // Places one group every 320 px from 80 while x < 2304: x 80, 400, ... 2000, seven groups
        // in all. Each row gives the slot, the rect and then a position.
        for (int x = 80; x < COLS * 32; x += 320) {
            det.add(new int[] { 1, deco[0], x, 150 });                 // bush on the tree line
            det.add(new int[] { 1, deco[1], x + 160, 120 });           // flag pole
            // Spotlight rects cycle 0-3 in slot 0 (x 80 gives 0, x 400 gives 1), so that slot must
            // hold at least four rects.
            det.add(new int[] { 0, (x / 320) % 4, x + 100, 40 });      // spotlight
        }
        // The tileset goes at 188 and its tables in 189-192. The only detail-sprite row holds
        // GROUND, and the scene table is empty.
        p.fondo(188, 193, "equestrian course", t, map, det.toArray(new int[0][]),
                new int[][] { { 0, 40, GROUND } }, new int[0][]);
    }

    /**
     * 198/199, pivot bottom-left, 44 x 34 frames, hooves on the bottom row. Animations: 0 standing,
     * 1 galloping, 2 the jump (frames 0 rising, 1 peak, 2 falling; held, Equestrian picks them), 3
     * slowing. Events: 1 gallop, 2 jump, 3 land, 4 stop (standing: hop back), 5 a knock in the air
     * (the horse keeps 4/5 of its speed); a gallop takes no 5, so a refusal stops it.
     */
    static void horse(Pack p) {
        Sprite s = new Sprite(SC_BOTTOM);
        Cells c = new Cells(s);
        int[] body = { 0x8b5a2b, 0xc87533, 0x9a3b1e, 0x7a6a5a }; // per animation
        // per frame: its animation, head y, then x and length (down from y 24) of each of 4 legs
        int[][] poses = {
            { 0, 4, 5, 10, 11, 10, 27, 10, 33, 10 }, { 0, 8, 5, 10, 11, 10, 27, 10, 33, 10 },  // standing
            { 1, 4, 1, 10, 6, 9, 34, 9, 39, 10 }, { 1, 5, 12, 10, 16, 9, 24, 9, 28, 10 },      // galloping
            { 1, 4, 6, 10, 14, 8, 26, 8, 34, 10 }, { 1, 5, 9, 9, 18, 10, 22, 10, 31, 9 },
            { 2, 0, 4, 10, 9, 10, 30, 5, 35, 5 }, { 2, 2, 6, 5, 11, 5, 28, 5, 33, 5 },         // rising, peak,
            { 2, 6, 4, 5, 9, 5, 34, 10, 39, 10 },                                              // falling
            { 3, 0, 14, 10, 18, 10, 30, 10, 36, 10 }, { 3, 1, 12, 10, 16, 10, 34, 10, 40, 10 }, // slowing
            { 3, 3, 10, 10, 14, 10, 32, 10, 37, 10 } };
        int[] f = new int[poses.length];
        for (int i = 0; i < poses.length; i++) {
            int[] l = poses[i];
            int b = body[l[0]], hy = l[1];
            // Every frame shares the body, tail, neck, head and the two small shapes on top. A
            // neck height of 20 - hy keeps the neck's bottom at 22 whatever the head y is. Legs
            // hang from y 24, so a leg of length 10 ends at 34, the cell's bottom, and the 5 px
            // legs of the jump frames are tucked up.
            f[i] = c.frame(0, 0, 44, 34, 4, 14, 32, 10, b, 0, 0, 14, 4, 8, b, 0, 32, hy + 2, 6, 20 - hy, b, 0,
                    34, hy, 10, 6, b, 0, 17, 0, 6, 4, 0x202020, 0, 16, 4, 8, 11, 0xc02020, 0,
                    l[2], 24, 4, l[3], b, 0, l[4], 24, 4, l[5], b, 0, l[6], 24, 4, l[7], b, 0, l[8], 24, 4, l[9], b, 0);
        }
        // Animation numbers follow call order: stand 0, gallop 1, jump 2, slow 3.
        int stand = s.anim(600, f[0], f[1]), gallop = s.anim(120, f[2], f[3], f[4], f[5]);
        int jump = s.anim(0, f[6], f[7], f[8]), slow = s.anim(300, f[9], f[10], f[11]);
        // Uses the same argument order as the fence states. Standing answers event 1 with the
        // gallop and event 4 with the hop back, and ignores events 2 and 3 (-1).
        s.state(stand, 0, 0, 1, -1, -1, 4);        // 0 standing
        s.state(gallop, 0, 1, -1, 2, -1, 3);       // 1 galloping
        // A landing (event 3) returns to the gallop, and a knock (event 5) stays in the jump.
        s.state(jump, 0, 2, -1, -1, 1, -1, 2);     // 2 jumping
        s.state(slow, 0, 0, 1);                    // 3 slowing, then standing
        // Reuses the jump animation, and only a landing leads on, to standing.
        s.state(jump, 0, 4, -1, -1, 0);            // 4 hopping back, landing to stand
        p.sprite(198, 199, "equestrian: horse", s);
        p.image(199, "equestrian: horse image", c.image());
    }

    /**
     * 200/201, pivot bottom-left: 0 the shadow under the horse (x, ground); 1, 2 dust where a
     * water fence is landed in (at its middle, ground); 3, 4 smoke where a rail is hit (its middle
     * - 15, ground - 24). The four vanish (-1) when their animation ends.
     */
    static void effects(Pack p) {
        Sprite s = new Sprite(SC_BOTTOM);
        Cells c = new Cells(s);
        // The shadow is one frame made through Cells. The puffs below are bare cells, because each
        // cell is shared by two effects and gets its frames from s.frame.
        int shadow = c.frame(2, 3, 40, 6, 0, 0, 40, 6, 0x80000000, 1);
        // per effect: small puff, then a larger one 4 px further out; rect, w, h twice, offset x
        int dS = c.rect(12, 10, 0, 0, 12, 10, 0xb0d8f0, 1), dL = c.rect(20, 16, 0, 0, 20, 16, 0xd8ecf8, 1);
        int sS = c.rect(14, 12, 0, 0, 14, 12, 0x909090, 1), sL = c.rect(22, 18, 0, 0, 22, 18, 0xc0c0c0, 1);
        // Each row holds the small rect, its w and h, the large rect, its w and h, and then the
        // offset x. The two dust rows differ only in offset (-22 and 8), as do the two smoke rows
        // (-4 and 20).
        int[][] fx = { { dS, 12, 10, dL, 20, 16, -22 }, { dS, 12, 10, dL, 20, 16, 8 },
                       { sS, 14, 12, sL, 22, 18, -4 }, { sS, 14, 12, sL, 22, 18, 20 } };
        s.state(s.anim(0, shadow), 0, 0);
        for (int[] e : fx) {
            // The larger puff's offset is 4 px less, so -22 becomes -26.
            int a = s.frame(e[1], e[2], e[6], 0, e[0], 0, 0), b = s.frame(e[4], e[5], e[6] - 4, 0, e[3], 0, 0);
            // These become states 1-4 in fx order. An end state of -1 removes the effect after its
            // two 150 ms frames.
            s.state(s.anim(150, a, b), 0, -1);
        }
        p.sprite(200, 201, "equestrian: effects (0 shadow, 1-2 dust, 3-4 smoke)", s);
        p.image(201, "equestrian: effects image", c.image());
    }
}
