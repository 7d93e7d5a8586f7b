/*
 * Checks the app's start-up flow and its text routines. The long test starts a device on temporary
 * storage, picks a language with keys and touch-bar taps, turns the disclaimer pages, answers the
 * sound question and samples screen pixels. Starting again on the same storage must skip the
 * language list and keep the choice. The other tests load font 0 from the built bbfijo asset
 * through font0, then check paging, wrapping and accented letters directly. The helpers read the
 * canvas's game_state, send MotionEvents to the activity and turn stored texts into Latin-1
 * strings.
 */
package TalriTia.Olimpiadas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import device.Device;
import device.DevicePlayer;
import device.DeviceSurfaceView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceSurfaceView.class, DevicePlayer.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartupTest {
    // Each test gets fresh storage, and the second start in the long test reuses the same root.
    @Rule public TemporaryFolder storage = new TemporaryFolder();

    static OlimpiadasCanvas canvas() { return AbsoluteSummerSports.canvas; }

    // This is false while no canvas exists, so waits can poll it from the very start.
    static boolean in(int state) { return canvas() != null && canvas().game_state == state; }

    /** A touch at x, y of the touch bar (drawn under the game area). */
    static void touch(int action, int x, int y) {
        // y is measured from the top of the touch bar, which starts at touchbar_y.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, canvas().touchbar_y + y, 0);
        AbsoluteSummerSports.midlet.dispatchTouchEvent(e);
        // The event is recycled because obtain hands out pooled events.
        e.recycle();
    }

    /** Texts hold Latin-1 bytes sign-extended to chars. */
    static String latin1(char[] t) {
        StringBuilder s = new StringBuilder();
        // Masking with 255 undoes the sign extension: a byte 0xE7 that arrives as char 0xFFE7
        // becomes 'ç' again.
        for (char c : t) s.append((char) (c & 255));
        return s.toString();
    }

    /** A key pressed and let go, then time for the app to take it. */
    static void press(Device d, int code) {
        d.key(code);
        d.waitMs(150);
    }

    // Alpha is masked off so colours compare as 0xRRGGBB.
    static int rgb(Device d, int x, int y) { return d.screen().getPixel(x, y) & 0xffffff; }

    @Test
    public void startUpAsANewUserThenAgain() throws Exception {
        Device d = Device.start(storage.getRoot());
        // the list takes keys once it has read the keys held (a key already down must be let go first)
        assertTrue(d.waitFor(() -> in(OlimpiadasCanvas.PREGUNTA_LANG) && canvas().key_press_mask == 230, 60000));
        assertEquals(0, SC.language);
        // "down" held on the touch bar: drawn pressed, and moves the arrows like the key
        touch(MotionEvent.ACTION_DOWN, 117, 117);
        // Holding down moves the choice from language 0 to 1.
        assertTrue(d.waitFor(() -> SC.language == 1, 5000));
        d.waitMs(300);
        // While the press is held, the bar's pixel at 100, 100 has the pressed colour. After
        // ACTION_UP it returns to the released one.
        assertEquals(0x60ff60, rgb(d, 100, canvas().touchbar_y + 100));
        touch(MotionEvent.ACTION_UP, 117, 117);
        d.waitMs(300);
        assertEquals(0x207040, rgb(d, 100, canvas().touchbar_y + 100));
        // From language 1, up (key 9) goes to 0 and then wraps to 5, so the list holds six
        // languages.
        press(d, 9);
        press(d, 9);
        assertEquals(5, SC.language); // up wraps
        // From 5, three down presses (key 15) wrap through 0 and 1 to 2, which fire selects. The
        // second start checks that 2 was kept.
        press(d, 15);
        press(d, 15);
        press(d, 15);
        press(d, 12);
        assertTrue(d.waitFor(() -> in(OlimpiadasCanvas.DISCLAIMER), 3000));
        // The chosen language's texts are now loaded. Text 18 must hold this word between two N
        // line breaks, with ç intact after latin1.
        assertTrue(latin1(SC.txt[18]).contains("NfrançaisN"));
        // fire turns the pages: a tap on the touch bar's fire zone, then the key
        assertEquals(3, turnPages(d, true));
        assertTrue(d.waitFor(() -> in(OlimpiadasCanvas.PREGUNTA) && canvas().key_press_mask == 32504, 3000));
        d.waitMs(300);
        // The lit boxes at the two bottom corners detect that the labels are drawn without
        // matching exact pixels.
        assertTrue(lit(d, 3, SC.DCH - 20, 40, 14)); // the yes and no labels
        assertTrue(lit(d, SC.DCW - 40, SC.DCH - 20, 38, 14));
        press(d, 12); // yes
        assertTrue(d.waitFor(() -> canvas().juego instanceof IntroGUI, 3000));
        assertTrue(SC.hay_sonido);
        assertTrue(d.waitFor(() -> d.sounds().contains("m12 loop"), 2000));
        // title screen: its window blinks (1600 ms of 3000) over the picture
        Set<Boolean> window = new HashSet<>();
        // One pixel of the window is sampled every 200 ms for 4 s. A blink shows up as both black
        // and non-black being seen.
        for (int i = 0; i < 20; i++, d.waitMs(200)) window.add(rgb(d, 80, SC.porcentaje(SC.DCH, 900)) == 0);
        assertEquals(2, window.size());
        d.quit();

        // same storage: no language list, the language kept; "no" (the back zone) stays silent
        Set<Integer> seen = new HashSet<>();
        Device again = Device.start(storage.getRoot());
        // Every state met on the way is recorded, so the absence of the language list can be
        // checked.
        assertTrue(again.waitFor(() -> { if (canvas() != null) seen.add(canvas().game_state); return in(OlimpiadasCanvas.DISCLAIMER); }, 60000));
        assertFalse(seen.contains(OlimpiadasCanvas.PREGUNTA_LANG));
        assertEquals(2, SC.language);
        assertEquals(3, turnPages(again, false));
        assertTrue(again.waitFor(() -> in(OlimpiadasCanvas.PREGUNTA) && canvas().key_press_mask == 32504, 3000));
        again.waitMs(300);
        again.tap(280, canvas().touchbar_y + 28);
        assertTrue(again.waitFor(() -> canvas().juego instanceof IntroGUI, 3000));
        again.waitMs(500);
        assertFalse(SC.hay_sonido);
        // With sound answered no, nothing has played after 500 ms.
        assertTrue(again.sounds().isEmpty());
        again.quit();
    }

    /** Fire (a tap on its touch zone first, when tap) until the disclaimer ends; the pages turned. */
    static int turnPages(Device d, boolean tap) {
        int pages = 0;
        while (in(OlimpiadasCanvas.DISCLAIMER)) {
            // int_para_secuencias identifies the current page. A change, or leaving the
            // disclaimer, counts as one turn.
            int page = canvas().int_para_secuencias;
            d.waitMs(300); // a key already down when a page starts waits to be let go
            if (tap && pages == 0) d.tap(277, canvas().touchbar_y + 115); else d.key(12);
            // A press that turns nothing within 3 s is not counted, and the loop presses again.
            if (d.waitFor(() -> canvas().int_para_secuencias != page || !in(OlimpiadasCanvas.DISCLAIMER), 3000)) pages++;
        }
        return pages;
    }

    /** Some non-black pixel in the box. */
    static boolean lit(Device d, int x, int y, int w, int h) {
        Bitmap b = d.screen();
        for (int i = x; i < x + w; i++)
            for (int j = y; j < y + h; j++)
                if ((b.getPixel(i, j) & 0xffffff) != 0) return true;
        return false;
    }

    /** Font 0 and the layout statics as the app sets them, read from the built bbfijo. */
    static void font0() throws Exception {
        ResourceLoader l = new ResourceLoader();
        l.file_data = Files.readAllBytes(Paths.get("target/assets/bbfijo"));
        // CS.offsets holds sizes until SC.initStatic turns them into starts
        int[] at = new int[8];
        // If the entries already ascend (offsets[3] > offsets[2]), they are differenced back into
        // sizes. The sums in at[] then come out the same whether or not initStatic has run, and
        // at[3] to at[4] bounds the font image.
        for (int id = 1; id < at.length; id++) at[id] = at[id - 1] + (CS.offsets[3] > CS.offsets[2] ? CS.offsets[id] - CS.offsets[id - 1] : CS.offsets[id]);
        SC.setFonts(7);
        SC.fonts_i[0] = Image.createImage(l.file_data, at[3], at[4] - at[3]);
        // Reading resumes right after the font image, where font 0's three tables follow in the
        // order read here.
        l.filepos = at[4];
        SC.espacios[0] = l.readLine(1)[0];
        SC.fonts_len[0] = l.readLine(2);
        SC.fonts_desplazamiento[0] = l.readLine(1);
        // Fixed sizes make the measurements independent of the device: a 199-pixel text column and
        // a 320 by 310 screen.
        SC.TXT_CW = 199;
        SC.DCW = 320;
        SC.DCH = 310;
    }

    /** A disclaimer page after the first: drawing starts and ends on that page, not the first. */
    @Test
    public void paintTextBlockDrawsTheAskedPage() throws Exception {
        font0();
        // In these texts N breaks a line and R ends a page, so this text has a page of two lines
        // followed by a second page.
        char[] text = "one lineNtwoRthree lineNfourRfive".toCharArray();
        Graphics g = new Graphics(new Canvas(Bitmap.createBitmap(320, 310, Bitmap.Config.ARGB_8888)));
        // getLine(text, 1, 0) returns where page 1 starts, just past the first R, at "three".
        int page1 = SC.getLine(text, 1, 0);
        assertEquals("three", new String(text, page1, 5));
        // Drawing from page1 stops at the next R rather than at the end of the text, so that R's
        // index comes back.
        int end = SC.paintTextBlock(g, text, page1, 0, 310, 160, 155, 3, 0, 18, 0);
        assertEquals(new String(text).lastIndexOf('R'), end);
        assertEquals(2, SC.getTextLines(text, page1));
    }

    /** A line wider than the column is broken at spaces into lines that fit it, keeping every word. */
    @Test
    public void formatTxtWrapsToTheColumn() throws Exception {
        font0();
        String words = "the quick brown fox jumps over the lazy dog and runs far away into the wide green hills";
        // formatTxt leaves its result in SC.lastTxtFormatted, with N between lines.
        SC.formatTxt(words.toCharArray(), 0, words.length());
        String[] lines = new String(SC.lastTxtFormatted).trim().split("N");
        assertTrue(lines.length > 1);
        // Each line is measured in font 0 against the 199-pixel column set by font0.
        for (String line : lines) assertTrue(line, SC.getTextLargo(line.toCharArray(), 0, 0, line.length(), 0, 0) <= 199);
        // Joining the lines with spaces and collapsing runs of spaces must give the input back, so
        // no word was lost or split.
        assertEquals(words, String.join(" ", lines).replaceAll(" +", " ").trim());
    }

    /** Latin-1 texts come in as signed bytes: 'ñ' is measured as 'n' and drawn with the tilde glyph. */
    @Test
    public void accentedLettersFindTheirGlyphs() throws Exception {
        font0();
        byte[] s = "español".getBytes("ISO-8859-1"), block = new byte[4 + s.length];
        // This is one string as loadCharBlock reads it: byte 1 holds the count 1, byte 3 the
        // length 7, then the Latin-1 bytes.
        block[1] = 1;
        block[3] = (byte) s.length;
        System.arraycopy(s, 0, block, 4, s.length);
        // loadData is overridden to return that block for any id, including 29.
        char[] word = new ResourceLoader() {
            byte[] loadData(int id) { return block; }
        }.loadCharBlock(29)[0];
        assertEquals(SC.getTextLargo("espanol".toCharArray(), 0, 0, 7, 0, 0), SC.getTextLargo(word, 0, 0, word.length, 0, 0));
        // word[4] is the ñ, and the char that getSecondaryChar gives for it sits at position 29 in
        // font 0.
        assertEquals(29, SC.getCharPos(0, SC.getSecondaryChar(word[4])));
        assertEquals(7, SC.getTextLen(word, 0, word.length));
    }
}
