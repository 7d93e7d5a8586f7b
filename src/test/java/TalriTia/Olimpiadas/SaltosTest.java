/*
 * Plays four dives from the practice menu, steering each through its phases with LEFT and RIGHT
 * and checking the board plates, the HUD average and the final score, then checks calcularPuntajes
 * and activaPuntaje on a bare Saltos. The static practice and leave helpers are reused by other
 * event tests: practice opens an event at level 1 and fires until play starts, leave fires from
 * the results until the title is back.
 */
package TalriTia.Olimpiadas;

import static TalriTia.Olimpiadas.MenusTest.game;
import static TalriTia.Olimpiadas.MenusTest.pick;
import static TalriTia.Olimpiadas.StartupTest.press;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import device.Device;
import device.DevicePlayer;
import device.DeviceSurfaceView;

/** Diving from the practice menu to its results, then the judges' marks it rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceSurfaceView.class, DevicePlayer.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaltosTest {
    static final int LEFT = 11, FIRE = 12, RIGHT = 13;

    /** Main menu, practice, the event, level 1, then fire past its instructions. */
    static Juego practice(Device d, int event) {
        pick(d, 18, 3);
        pick(d, 21, event);
        pick(d, 20, 0);
        // juego_offset equal to the event and fondo being set mark the chosen event as loaded.
        assertTrue(d.waitFor(() -> game() != null && game().juego_offset == event && game().fondo != null, 20000));
        Juego j = game();
        // At most ten fire presses to get past the instructions.
        for (int i = 0; i < 10 && j.estado_jugar != 1; i++) press(d, FIRE);
        assertEquals(1, j.estado_jugar);
        return j;
    }

    /** Fire on the results: back to the title. */
    static void leave(Device d) {
        for (int i = 0; i < 5 && !(game() instanceof IntroGUI); i++) {
            press(d, FIRE);
            d.waitFor(() -> game() instanceof IntroGUI, 2000);
        }
        assertTrue("back to the title and menu", game() instanceof IntroGUI);
        d.quit();
    }

    @Test
    public void fourDivesFromThePracticeMenuToTheResults() {
        Device d = MenusTest.boot(null);
        Saltos s = (Saltos) practice(d, 1);
        int best = 0;
        for (int round = 0; round < 4; round++) {
            // Each round starts in state 0 with the diver's state 0..3, which must equal the round
            // number.
            assertTrue(d.waitFor(() -> s.estado_juego == 0 && s.ornam.estado >= 0 && s.ornam.estado < 4, 15000));
            assertEquals("board position of the round", round, s.ornam.estado);
            // The phase times must all be zero at each start, so none carry over from the last
            // dive.
            assertArrayEquals("each dive times its own phases", new int[3], s.tiempos_salto);
            // The wait before take-off grows by 150 ms per round, so the dives differ.
            d.waitMs(200 + 150 * round);
            // Even rounds step through states from 4, odd ones from 7; twist + 2 is then 9 on even
            // rounds and 6 on odd ones.
            int air = round % 2 == 0 ? 4 : 7, twist = 11 - air;
            d.key(LEFT);
            assertTrue("take-off", d.waitFor(() -> s.ornam.estado == air, 1000));
            d.key(RIGHT);
            assertTrue("pike", d.waitFor(() -> s.ornam.estado == air + 1, 1000));
            d.key(RIGHT);
            assertTrue("tuck", d.waitFor(() -> s.ornam.estado == air + 2, 1000));
            int sounds = d.sounds().size();
            // The wait for the diver below y 250 is not asserted; the twist goes in either way.
            d.waitFor(() -> s.ornam.posy > 250, 5000);
            d.key(LEFT);
            assertTrue("half twist", d.waitFor(() -> s.ornam.estado == twist + 2, 1000));
            d.key(RIGHT);
            assertTrue(d.waitFor(() -> s.estado_juego >= 1, 5000));
            assertTrue("a splash", s.splashd.estado >= 0 && s.splashd.estado < 3);
            // The right splash's state plus 3 is the left one's.
            assertEquals("its other half", s.splashd.estado + 3, s.splashi.estado);
            assertTrue(d.waitFor(() -> s.estado_juego == 3, 8000));
            assertTrue(d.sounds().subList(sounds, d.sounds().size()).contains("splash"));
            int avg = 0, at = s.fondo.inicioDetalle(3);
            for (int j = 0; j < 4; j++) {
                int m = s.puntajes[j] / 10;
                // Marks are tenths: 750 shows 7, 5 and 10 on a judge's three plates, a full 1000
                // shows 1, 0 and -1.
                short[] want = m == 100 ? new short[] {1, 0, -1} : new short[] {(short) (m / 10), (short) (m % 10), 10};
                for (int k = 0; k < 3; k++) assertEquals("judge " + j + " plate " + k, want[k], s.fondo.detalle[at + 3 * j + k][1]);
                avg += s.puntajes[j];
            }
            // The four marks are averaged by a shift of 2, rounding down.
            avg >>= 2;
            assertEquals("the average in the HUD", new String(s.fillResult(avg, new char[10], 6)), new String(s.medio_muestra));
            best = Math.max(best, avg);
        }
        assertTrue(d.waitFor(() -> s.estado_jugar == 2, 10000));
        assertEquals("the best dive counts", best, s.puntaje_player);
        assertEquals(best >= 600, s.gano);
        assertEquals(new String(s.fillResult(best, new char[10], 6)), new String(SC.p1result));
        leave(d);
    }

    /** Judges' marks for an entry frame and body width, phase times (straight, pike, tuck) and jump kind. */
    static int[] marks(int frame, int width, int kind, int... times) {
        // Only what calcularPuntajes reads is set: entry frame, width, length bounds 8..38, kind
        // and phase times.
        Saltos s = new Saltos();
        s.ornam = new SpriteAnimado();
        s.ornam.frame = frame;
        s.ornam.sprite_w = width;
        s.largo_minimo = 8;
        s.largo_maximo = 38;
        s.tipo_salto = kind;
        s.tiempos_salto = times;
        s.calcularPuntajes();
        return s.puntajes;
    }

    static void within(int lo, int hi, int[] marks) {
        // Each mark must be in lo..hi and a multiple of 10.
        for (int m : marks) assertTrue(m + " within " + lo + ".." + hi, m >= lo && m <= hi && m % 10 == 0);
    }

    @Test
    public void judgesMarkTheEntryTheBodyLengthAndTheTuck() {
        // A fixed seed keeps the judges' variation repeatable.
        SC.random = new Random(8);
        // straight and head down after a tucked flight: (105 + 100 + 10) / 2 is over the top, 10.0
        within(1000, 1000, marks(0, 8, 5, 0, 0, 900));
        // the same entry after a straight flight: (38 + 100 + 10) / 2 = 74, give or take 4
        within(700, 780, marks(0, 8, 5, 900, 0, 0));
        // head down but tucked, 18 wide: (105 + 67 + 10) / 2 = 91
        within(870, 950, marks(2, 18, 5, 0, 0, 900));
        // feet first (frame 21 / 3 = 7, divisor 32): (105 + 100 + 10) / 32 = 6
        within(20, 100, marks(21, 8, 5, 0, 0, 900));
        // flat on the water, 38 wide (-25 for the length) and feet first: never below 0.0
        for (int i = 0; i < 20; i++) within(0, 40, marks(21, 38, 0, 900, 0, 0));

        Saltos s = new Saltos();
        s.fondo = new Fondo();
        // Row 0 stays all zero; rows 1..12 are four judges' three plates of kind 3, starting at
        // -1.
        short[][] rows = new short[13][];
        rows[0] = new short[] {0, 0, 0, 0};
        for (int i = 1; i < 13; i++) rows[i] = new short[] {3, -1, 0, 0};
        s.fondo.setDetalle(rows);
        // Judge 0 writes rows 1..3 and judge 3 rows 10..12, as the two checks below read.
        s.activaPuntaje(750, 0);
        s.activaPuntaje(1000, 3);
        assertArrayEquals(new short[] {7, 5, 10}, new short[] {rows[1][1], rows[2][1], rows[3][1]});
        assertArrayEquals(new short[] {1, 0, -1}, new short[] {rows[10][1], rows[11][1], rows[12][1]});
    }
}
