/*
 * Reads the block sizes from the CS.java path in args[0] and lets each group file register its ids
 * into one shared Pack. It then writes the two packs to the folder in args[1] and compares each
 * pack's length with the number OlimpiadasCanvas.java passes to setFile. When two groups claim the
 * same id, the one added later fails and names the earlier one, so the order of the add calls
 * decides which group the message blames.
 */
import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writes the packs bbfijo (ids 0..50) and bb (ids 52..245) and tbar.png / tbar_pre.png into the
 * assets folder. Usage: java PackBuilder <path of CS.java> <assets folder>. Fails (exit 1) naming
 * the id when a resource does not fit its size in CS.offsets or a group read in sequence runs into
 * the next id the code opens directly.
 *
 * How a group file registers its ids (see Pack, Png, Enc, Sprite, Shapes for the full API):
 *   static void add(Pack p) {
 *     // an image: solid shapes drawn with Shapes, written as the smallest PNG
 *     p.image(60, "title screen", Shapes.fill(Shapes.img(320, 200), 0, 0, 320, 200, 0x204080, false));
 *     // a recoloured image (SC.applyPalette): paletted PNG drawn in its table's colours (Bbfijo)
 *     p.image(53, "dove image", Png.indexed(img, Bbfijo.palette(Bbfijo.PALOMA, -1)));
 *     // a sprite read by setResource(52), next id opened directly 53
 *     Sprite s = Sprite.strip(3, 16, 12, 3);  int a = s.anim(120, 0, 1, 2);  s.state(a, 0, 0);
 *     p.sprite(52, 53, "dove sprite", s);
 *     // a Fondo: tileset at 82, its tables from 83 up to 87
 *     p.fondo(82, 87, "sprint backdrop", tiles, map, details, detailSprites, sceneData);
 *     // image + rects (setImageDetalle / readSquare(2) after loadImage): image 89, rects from 90
 *     p.imageRects(89, 91, "track detail", img, new int[][] {{0, 0, 32, 8}});
 *     // tables read in sequence: group(first, next direct id, tables...) with Enc.line/square
 *     p.group(193, 196, "fence profiles", Enc.square(1, rows), Enc.line(2, 1, 2, 3));
 *     // raw data filling a block exactly (loadData / a single readLine)
 *     p.data(2, "sine table", Enc.line(2, sines));
 *   }
 * Texts: Texts.T is the table id -> wording; an event file may change its own lines there.
 */
public class PackBuilder {
    public static void main(String[] args) throws Exception {
        // fail exits, so main never goes on with too few arguments.
        if (args.length < 2) fail("usage: java PackBuilder <CS.java> <assets folder>");
        Pack p = new Pack(args[0]);
        Bbfijo.add(p);
        StartScreens.add(p);
        PackMenus.add(p);
        PackRunJump.add(p);
        PackPoolFloor.add(p);
        PackSkeetFencing.add(p);
        PackPutArchery.add(p);
        PackEquestrian.add(p);
        File out = new File(args[1]);
        out.mkdirs();
        // Lengths are checked after writing, so a pack of the wrong length is already on disk when
        // the run stops.
        check(p, "bbfijo", p.write(out, "bbfijo", 0, 50));
        check(p, "bb", p.write(out, "bb", 52, 245));
        StartScreens.touchBar(out);
    }

    /** The pack length must be what OlimpiadasCanvas.run passes to setFile. */
    static void check(Pack p, String name, int len) throws Exception {
        // OlimpiadasCanvas.java is looked for in the same folder as CS.java.
        File canvas = new File(p.cs.getParentFile(), "OlimpiadasCanvas.java");
        Matcher m = Pattern.compile("setFile\\(\"" + name + "\",(\\d+)\\)").matcher(Files.readString(canvas.toPath()));
        // Only a found setFile("name",n) with a different n fails. The pattern allows no spaces,
        // and when nothing matches, nothing is checked.
        if (m.find() && Integer.parseInt(m.group(1)) != len)
            fail(name + " is " + len + " bytes, but OlimpiadasCanvas reads " + m.group(1));
    }

    static void fail(String msg) {
        // Every caller relies on this never returning, because exit(1) stops the JVM after the
        // message.
        System.err.println("PackBuilder: " + msg);
        System.exit(1);
    }
}
