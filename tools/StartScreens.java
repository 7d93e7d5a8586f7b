/*
 * Draws the start-up art into the pack: a three-frame dove strip and its sprite (ids 53 and 52), a
 * title screen (60) and a checkered backdrop tile (61). Everything is painted with Shapes fills
 * and words, and the dove is then indexed against its own palette. touchBar is separate from add
 * and writes two PNG files for the seven touch zones, one normal and one pressed.
 */
import java.awt.image.BufferedImage;

/** Start-up from bb: 52/53 doves, 60 title screen, 61 tiled backdrop; and the touch bar images. */
class StartScreens {
    static void add(Pack p) {
        // doves: three frames of 24x16 (wings up, level, down); states 0..2 flap from different frames
        int[] pal = Bbfijo.palette(Bbfijo.PALOMA, -1);
        // The strip is 72 px wide because it holds three 24 px frames side by side.
        BufferedImage doves = Shapes.img(72, 16);
        for (int f = 0; f < 3; f++) {
            int x = f * 24;
            Shapes.fill(doves, x + 3, 6, 16, 7, pal[Bbfijo.OUTLINE], true);
            Shapes.fill(doves, x + 4, 7, 14, 5, pal[Bbfijo.TEAM], true);
            Shapes.fill(doves, x + 16, 5, 6, 5, pal[Bbfijo.TEAM], true);
            Shapes.fill(doves, x + 21, 7, 3, 2, pal[Bbfijo.SKIN], false);
            Shapes.fill(doves, x + 18, 6, 1, 1, pal[Bbfijo.HAIR], false);
            // Only the wing changes between frames. Frame 0 covers rows 0..6 (raised), frame 1
            // covers rows 7..9 (level), and frame 2 covers rows 9..15 (lowered, reaching the
            // frame's bottom edge).
            Shapes.fill(doves, x + 7, f == 0 ? 0 : f == 1 ? 7 : 9, 8, f == 1 ? 3 : 7, pal[Bbfijo.TEAM2], false);
            Shapes.fill(doves, x + 1, 8, 3, 3, pal[Bbfijo.TEAM_DARK], false);
        }
        // The image is indexed with the same pal that drew it, so every fill colour maps onto a
        // palette entry.
        p.image(53, "dove image (paletted, paletas_char_paloma)", Png.indexed(doves, pal));
        Sprite dove = Sprite.strip(3, 24, 16, 3);
        // Each state plays the three frames rotated to start at its own frame: state 1 gives 1, 2,
        // 0 and state 2 gives 2, 0, 1. This lets several doves on screen flap out of step.
        for (int st = 0; st < 3; st++) dove.state(dove.anim(300, st, (st + 1) % 3, (st + 2) % 3), 0, st);
        p.sprite(52, 53, "dove sprite", dove);

        // title screen: sky, stands, track with lanes, the six country colours, a name
        BufferedImage t = Shapes.fill(Shapes.img(320, 310), 0, 0, 320, 310, 0x4080d0, false);
        Shapes.fill(t, 230, 20, 60, 60, 0xffe060, true);
        Shapes.fill(t, 0, 120, 320, 70, 0x606878, false);
        // Six 44 px blocks on a 52 px pitch. The last one spans x 270..314, inside the 320 px
        // width.
        for (int i = 0; i < 6; i++) Shapes.fill(t, 10 + i * 52, 130, 44, 50, Bbfijo.TEAMS[i][0], false);
        Shapes.fill(t, 0, 190, 320, 120, 0xb04830, false);
        // Lane lines fall at y 200, 218, … 308. The last one, 2 px high, ends exactly at the image
        // bottom of 310.
        for (int y = 200; y < 310; y += 18) Shapes.fill(t, 0, y, 320, 2, 0xffffff, false);
        // The dark panel spans y 40..96 and sits behind both words, whose boxes cover y 40..76 and
        // 74..94.
        Shapes.fill(t, 20, 40, 190, 56, 0x102040, false);
        Shapes.word(t, "the games", 20, 40, 190, 36, 0xffe060, 30);
        Shapes.word(t, "ten events", 20, 74, 190, 20, 0xffffff, 16);
        p.image(60, "title screen", t);
        BufferedImage tile = Shapes.fill(Shapes.img(16, 16), 0, 0, 16, 16, 0x203a70, false);
        Shapes.fill(tile, 0, 0, 8, 8, 0x2c4c88, false);
        Shapes.fill(tile, 8, 8, 8, 8, 0x2c4c88, false);
        p.image(61, "tiled backdrop", tile);
    }

    /** The seven zones of CommonCanvas.pointerPressed: x, y, w, h (image coordinates), word. */
    static final Object[][] ZONES = {
        { 6, 7, 71, 43, "menu" }, { 244, 7, 72, 43, "back" }, { 82, 8, 72, 67, "up" },
        { 83, 83, 70, 70, "down" }, { 3, 79, 67, 77, "left" }, { 159, 70, 72, 88, "right" },
        { 235, 71, 85, 89, "fire" } };

    /** tbar.png and, in pressed colours, tbar_pre.png (OlimpiadasCanvas.paint clips it to one zone). */
    static void touchBar(java.io.File dir) throws Exception {
        // Two passes with the same layout, the unpressed bar first and then the pressed one. Only
        // colours change, so one clip rectangle fits both images.
        for (boolean pressed : new boolean[] { false, true }) {
            java.awt.image.BufferedImage img = Shapes.fill(Shapes.img(320, 160), 0, 0, 320, 160, 0x202020, false);
            for (Object[] z : ZONES) {
                // Each zone is inset by 2 px on every side, so neighbouring zones get a dark gap
                // between them.
                int x = (Integer) z[0] + 2, y = (Integer) z[1] + 2, w = (Integer) z[2] - 4, h = (Integer) z[3] - 4;
                // Soft keys are recognised by y == 7, which matches only menu and back. Up starts
                // at y 8 and so stays green.
                boolean soft = (Integer) z[1] == 7, fire = z[4].equals("fire");
                int rgb = pressed ? (soft ? 0xffd040 : fire ? 0xff6060 : 0x60ff60) : (soft ? 0x806020 : fire ? 0xa02020 : 0x207040);
                Shapes.fill(img, x, y, w, h, rgb, fire);
                Shapes.word(img, (String) z[4], x, y, w, h, pressed ? 0x000000 : 0xffffff);
            }
            // Existing files in dir are overwritten on each run.
            java.nio.file.Files.write(new java.io.File(dir, pressed ? "tbar_pre.png" : "tbar.png").toPath(), Png.encode(img));
        }
    }
}
