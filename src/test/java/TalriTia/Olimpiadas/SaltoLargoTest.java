/*
 * Plays three long jumps from the practice menu and checks that the best distance becomes the
 * score, the result text and the win flag, then checks measuring and fouls by placing the jumper
 * directly. jump() sets take-off x, landing x and estado_juego 5 and advances time with
 * CarreraTest.elapse, expecting state 20 after three 1600 ms steps.
 */
package TalriTia.Olimpiadas;

import static TalriTia.Olimpiadas.CarreraTest.elapse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import device.Device;
import device.DevicePlayer;
import device.DeviceSurfaceView;

/** Event 5 (SaltoLargo): three jumps from the practice menu to the results, then the rules. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceSurfaceView.class, DevicePlayer.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaltoLargoTest {
    @Test
    public void theLongJumpRunsFromThePracticeMenuToItsResults() {
        Device d = CarreraTest.toMenu();
        SaltoLargo s = (SaltoLargo) CarreraTest.practice(d, 5);
        int best = 0;
        for (int round = 1; round <= 3; round++) {
            // run, and past x 810 (the angle gadget shows from 800) hold up a while and let go
            for (int k = 0; !(s.estado_juego == 3 && s.corredor.posx > 810) && k < 2000; k++) {
                d.key(k % 2 == 0 ? CarreraTest.LEFT : CarreraTest.RIGHT);
                d.waitMs(30);
            }
            assertTrue(s.gangulo.enabled);
            // UP is held 300 ms and let go; the jump must then reach state 20 within 10 s.
            d.down(CarreraTest.UP);
            d.waitMs(300);
            d.up(CarreraTest.UP);
            assertTrue(d.waitFor(() -> s.estado_juego == 20, 10000));
            // taken off before the line and flown more than 3.00 m
            assertEquals(1, s.bandera.estado);
            best = Math.max(best, s.distancia);
            assertTrue(d.waitFor(() -> s.estado_juego != 20 || s.estado_jugar == 2, 5000));
        }
        assertTrue(d.waitFor(() -> s.estado_jugar == 2, 5000));
        assertEquals(best, s.puntaje_player);
        // Distances are centimetres shown as metres: 523 gives "5.23".
        assertEquals(String.format("%d.%02d", best / 100, best % 100), new String(SC.p1result).trim());
        assertEquals(best >= 600, s.gano);
        CarreraTest.toTheMenuAgain(d);
    }

    /** A jump from take-off x to landing x, on the test thread: it lands, is measured and flagged. */
    static void jump(SaltoLargo s, int from, int to) {
        s.corredor.enabled = false;
        s.saltador.enabled = true;
        s.start_salto = from;
        s.fuerzax = 0;
        s.saltador.setPosition(to, s.suelo);
        s.estado_juego = 5;
        // Three 1600 ms steps must be enough to land and reach state 20.
        for (int i = 0; i < 3; i++) elapse(s, 1600);
        assertEquals(20, s.estado_juego);
    }

    @Test
    public void aTakeOffPastTheLineIsAFoulAndTheLandingGivesTheDistance() throws Exception {
        Device d = CarreraTest.toMenu();
        SaltoLargo s = new SaltoLargo();
        s.ventana_flotante = SC.getGadgetVentana();
        s.init();
        // off at the line (x 916), down 200 px further: 40 px a metre
        jump(s, 916, 1116);
        assertEquals(500, s.distancia);
        assertEquals(1, s.bandera.estado);
        // Measured from the line, 1116 - 916 = 200 px is 5.00 m, stored as 500.
        assertEquals("5.00", new String(s.medio_muestra).trim());
        assertEquals(500, s.puntaje_player);
        // short of level 1's 6.00 m: disappointed
        assertEquals(2, s.corredor.estado);

        // Off at 917, one past the line: flag 2, message txt[37], and the score stays at the
        // earlier 500.
        jump(s, 917, 1156);
        assertEquals(2, s.bandera.estado);
        assertSame(SC.txt[37], s.ventana_flotante.texto);
        assertEquals(500, s.puntaje_player);
        // 3.00 m is not over 3.00 m
        jump(s, 900, 1036);
        assertEquals(2, s.bandera.estado);
        d.quit();
    }
}
