/*
 * Checks the drawing and storage layer on real bitmaps: drawRegion's eight transforms and its
 * anchors, a SpriteAnimado frame built from several pieces, the clip calls of Graphics, and
 * RecordStore numbering and persistence. Sources are tiny images of known pixels, so every result
 * can be compared pixel by pixel.
 */
package TalriTia.Olimpiadas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The rules every screen rests on: anchors, transforms and clips on a real bitmap; the record store. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneApiTest {
    /**
     * Six distinct opaque colours, one per source pixel, so each position in a result shows where
     * it came from.
     */
    static final int A = 0xff000001, B = 0xff000002, C = 0xff000003, D = 0xff000004, E = 0xff000005, F = 0xff000006;

    /** A 3 x 2 source, rows A B C and D E F, drawn with a transform at (1, 1) on a black screen. */
    static Bitmap draw(int transform, int anchor) {
        Bitmap screen = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        screen.eraseColor(0xff000000);
        // The region goes to (4, 4) with the given anchor; anchor 0 makes (4, 4) its top-left
        // corner.
        new Graphics(new Canvas(screen)).drawRegion(source(), 0, 0, 3, 2, transform, 4, 4, anchor);
        return screen;
    }

    static Image source() {
        Image src = Image.createImage(3, 2);
        int[] px = {A, B, C, D, E, F};
        // A row stride of 3 fills the rows A B C then D E F.
        src.bitmap.setPixels(px, 0, 3, 0, 0, 3, 2);
        return src;
    }

    /**
     * Returns the w by h block at (x, y), row by row.
     */
    static int[] box(Bitmap b, int x, int y, int w, int h) {
        int[] out = new int[w * h];
        b.getPixels(out, 0, w, x, y, w, h);
        return out;
    }

    @Test
    public void eachTransformTurnsTheRegionAsNumbered() {
        // wide lists the 3 by 2 results of transforms 0 to 3: unchanged, rows swapped, rows
        // reversed, both; tall lists the 2 by 3 results of 4 to 7, e.g. transform 4 gives A D / B
        // E / C F.
        int[][] wide = {{A, B, C, D, E, F}, {D, E, F, A, B, C}, {C, B, A, F, E, D}, {F, E, D, C, B, A}};
        int[][] tall = {{A, D, B, E, C, F}, {D, A, E, B, F, C}, {C, F, B, E, A, D}, {F, C, E, B, D, A}};
        for (int t = 0; t < 4; t++)
            assertArrayEquals("transform " + t, wide[t], box(draw(t, 0), 4, 4, 3, 2));
        for (int t = 4; t < 8; t++)
            assertArrayEquals("transform " + t, tall[t - 4], box(draw(t, 0), 4, 4, 2, 3));
    }

    @Test
    public void theAnchorPlacesTheTurnedSize() {
        // Centred, the 3 by 2 region starts at (4 - 1, 4 - 1) = (3, 3), which holds A;
        // RIGHT|BOTTOM starts it at (1, 2), putting F at (3, 3); LEFT|BOTTOM starts it at (4, 2).
        assertEquals(A, draw(0, Graphics.HCENTER | Graphics.VCENTER).getPixel(3, 3));
        assertEquals(F, draw(0, Graphics.RIGHT | Graphics.BOTTOM).getPixel(3, 3));
        assertEquals(A, draw(0, Graphics.LEFT | Graphics.BOTTOM).getPixel(4, 2));
        // Turned by 90 the region is 2 wide and 3 high: its bottom right pixel is C.
        assertEquals(C, draw(5, Graphics.RIGHT | Graphics.BOTTOM).getPixel(3, 3));
        // HCENTER|TOP starts the 2 by 3 result at (3, 4); its bottom-left pixel (3, 6) is F.
        assertEquals(F, draw(5, Graphics.HCENTER | Graphics.TOP).getPixel(3, 6));
    }

    /** A sprite frame of the source: its pieces (rects, then [rect, x, y] each) painted at (5, 5). */
    static int[] paint(short[][] rects, short[] pieces, int transform) {
        SpriteAnimado s = new SpriteAnimado();
        // Each rect is {x, y, w, h} in the source and each piece a triplet of rect index, x and y
        // within the 3 by 2 frame.
        s.params = new short[] {0};
        s.rects = rects;
        s.frames = new short[][] {pieces};
        s.sizes = new short[][] {{3, 2}};
        s.offsets = new short[][] {{0, 0}};
        s.offset_mirror = 0;
        s.setTiles(source());
        s.setTransform(transform);
        s.setFramePub(0);
        s.setPosition(5, 5);
        Bitmap screen = Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888);
        screen.eraseColor(0xff000000);
        // The whole 12 by 12 screen is returned, so placement and transform are compared together.
        s.paint(new Graphics(new Canvas(screen)), 0, 0, 12, 12, 0, 0, false);
        return box(screen, 0, 0, 12, 12);
    }

    @Test
    public void aFrameOfTwoPiecesTurnsAsTheWholeRegion() {
        // Three pieces, 2 by 1 top-left, 1 by 2 on the right, 2 by 1 bottom-left, must match one 3
        // by 2 rect under all eight transforms, so each piece's offset turns with the frame.
        for (int t = 0; t < 8; t++)
            assertArrayEquals("transform " + t, paint(new short[][] {{0, 0, 3, 2}}, new short[] {0, 0, 0}, t),
                    paint(new short[][] {{0, 0, 2, 1}, {2, 0, 1, 2}, {0, 1, 2, 1}}, new short[] {0, 0, 0, 1, 2, 0, 2, 0, 1}, t));
    }

    @Test
    public void setClipReplacesTheClipAndClipRectIntersectsIt() {
        Bitmap screen = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        Graphics g = new Graphics(new Canvas(screen));
        // setClip (0, 0, 5, 5) then clipRect (3, 2, 10, 10) leaves x 3..4 and y 2..4: width 2,
        // height 3.
        g.setClip(0, 0, 5, 5);
        g.clipRect(3, 2, 10, 10);
        assertEquals(2, g.getClipWidth());
        assertEquals(3, g.getClipHeight());
        g.setColor(0xff0000);
        g.fillRect(0, 0, 8, 8);
        assertEquals(0xffff0000, screen.getPixel(3, 2));
        // The screen was never erased, so pixels outside the clip stay 0.
        assertEquals(0, screen.getPixel(2, 2));
        assertEquals(0, screen.getPixel(5, 5));
        // A 1 by 1 rect at (6, 6) lies outside the current clip, so the intersection is empty;
        // setClip then replaces it outright.
        g.clipRect(6, 6, 1, 1);
        assertEquals(0, g.getClipWidth());
        g.setClip(6, 6, 2, 2);
        g.fillRect(0, 0, 8, 8);
        assertEquals(0xffff0000, screen.getPixel(7, 7));
    }

    @Test
    public void recordsAreNumberedFromOneAndOutliveTheStore() throws Exception {
        // The activity is put in AbsoluteSummerSports.midlet for the stores and cleared at the
        // end.
        AbsoluteSummerSports.midlet = Robolectric.buildActivity(AbsoluteSummerSports.class).get();
        try {
            // Opening with create false, and deleting, both throw RecordStoreNotFoundException on
            // a missing store.
            RecordStore.openRecordStore("t", false);
            fail("a missing store opens");
        } catch (RecordStoreNotFoundException expected) {
        }
        try {
            RecordStore.deleteRecordStore("t");
            fail("a missing store is deleted");
        } catch (RecordStoreNotFoundException expected) {
        }
        RecordStore r = RecordStore.openRecordStore("t", true);
        // addRecord stores only len bytes from offset, 1, 2, 3 of {9, 1, 2, 3}, and ids count from
        // 1.
        assertEquals(1, r.addRecord(new byte[] {9, 1, 2, 3}, 1, 3));
        assertEquals(2, r.addRecord(new byte[] {4}, 0, 1));
        r.closeRecordStore();
        assertArrayEquals(new byte[] {1, 2, 3}, RecordStore.openRecordStore("t", false).getRecord(1));
        RecordStore.deleteRecordStore("t");
        // A store recreated after deletion starts its ids at 1 again.
        assertEquals(1, RecordStore.openRecordStore("t", true).addRecord(new byte[] {5}, 0, 1));
        AbsoluteSummerSports.midlet = null;
    }
}
