/*
 * Holds the helpers that start and drive the app for every event test. toMenu, practice and
 * toTheMenuAgain act only through Device key presses and waits on fields of the running canvas.
 * elapse steps a Juego built on the test thread, the way afterTheGun builds one for the rule
 * tests. Each test starts a fresh Device and ends with quit.
 */
package TalriTia.Olimpiadas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import device.Device;
import device.DevicePlayer;
import device.DeviceSurfaceView;

/** Events 0 and 4 (Carrera): both races from the practice menu to their results, then their rules. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceSurfaceView.class, DevicePlayer.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CarreraTest {
    static final int UP = 9, LEFT = 11, FIRE = 12, RIGHT = 13, DOWN = 15;

    // Null until the app has built its canvas, which the first wait in toMenu allows for.
    static OlimpiadasCanvas canvas() { return AbsoluteSummerSports.canvas; }

    /** A fresh app past its start-up questions (language, pages, sound) at the main menu. */
    static Device toMenu() {
        Device d = Device.start(null);
        assertTrue(d.waitFor(() -> canvas() != null && (canvas().game_state == OlimpiadasCanvas.PREGUNTA_LANG
                || canvas().game_state == OlimpiadasCanvas.DISCLAIMER), 30000));
        // Up to 30 FIRE presses, each followed by a wait of up to 600 ms for the menu.
        for (int i = 0; i < 30 && !atMenu(); i++) {
            d.key(FIRE);
            d.waitFor(CarreraTest::atMenu, 600);
        }
        return d;
    }

    static boolean atMenu() {
        // Compared by reference with the main menu's text entry, not by content.
        return SC.txt != null && canvas().juego instanceof IntroGUI && canvas().juego.menu_actual == SC.txt[18];
    }

    /** Main menu -> practice -> event n (getGame's order) -> level 1, started from its intro screen. */
    static Juego practice(Device d, int n) {
        // Three DOWN presses and then FIRE open the fourth main-menu entry, the practice list.
        int[] keys = {DOWN, DOWN, DOWN, FIRE};
        for (int k : keys) { d.key(k); d.waitMs(200); }
        for (int i = 0; i < n; i++) { d.key(DOWN); d.waitMs(200); }
        d.key(FIRE);
        d.waitMs(300);
        // The first FIRE picks event n; the second, 300 ms later, picks level 1.
        d.key(FIRE);
        // juego_offset tells which event was built.
        assertTrue(d.waitFor(() -> canvas().juego != null && !(canvas().juego instanceof IntroGUI) && canvas().juego.juego_offset == n, 20000));
        Juego j = canvas().juego;
        // Presses FIRE through the intro screens until play begins, at most 20 times.
        for (int i = 0; i < 20 && j.estado_jugar != 1; i++) { d.key(FIRE); d.waitMs(300); }
        assertEquals(1, j.estado_jugar);
        return j;
    }

    /** One frame as Juego.jugar runs it. */
    static void elapse(Juego j, int ms) {
        // The timer is lowered before elapseTime, in the order the frame loop keeps.
        j.current_timer -= ms;
        j.elapseTime(ms);
    }

    /** Up at the gun (and before each hurdle), else left and right in turn, until the results show. */
    static void race(Device d, Carrera c) {
        // State 6 is the race after the gun, as afterTheGun also sets it.
        assertTrue(d.waitFor(() -> c.estado_juego == 6, 15000));
        for (int k = 0; c.estado_jugar == 1 && k < 3000; k++) {
            int p = c.player_row, gap = c.vallas[p].posx - c.corredores[p].posx;
            // While the running sprite is off and the crouch sprite is below state 5, UP gets the
            // player up.
            boolean up = !c.corredores[p].enabled && c.corredores_pararse[p].estado < 5;
            // Read as (up || hurdles && 40 < gap < 90) ? UP : alternate; a hurdle 60 px ahead
            // gives UP, otherwise even steps press LEFT and odd steps RIGHT.
            d.key(up || c.hurdles && gap > 40 && gap < 90 ? UP : k % 2 == 0 ? LEFT : RIGHT);
            d.waitMs(30);
        }
        assertTrue(d.waitFor(() -> c.estado_jugar == 2, 5000));
    }

    /** Places 1..6 in the order of the times; the player's time, as the table shows it, decides. */
    static void results(Carrera c, int limit) {
        // posiciones must be a permutation of 1 to 6; byPlace then lists the times by place, and
        // they must never fall.
        int[] places = c.posiciones.clone(), byPlace = new int[6];
        Arrays.sort(places);
        assertArrayEquals(new int[] {1, 2, 3, 4, 5, 6}, places);
        for (int i = 0; i < 6; i++) byPlace[c.posiciones[i] - 1] = c.tiempos[i];
        for (int i = 1; i < 6; i++) assertTrue(byPlace[i - 1] <= byPlace[i]);
        int t = c.tiempos[c.player_row];
        assertEquals(t, c.puntaje_player);
        // Seconds, a quote and hundredths: 11234 ms reads 11"23.
        assertEquals(String.format("%02d\"%02d", t / 1000, t % 1000 / 10), new String(SC.p1result).trim());
        // limit is the time needed to win: 12000 ms on the flat, 12500 with hurdles.
        assertEquals(t <= limit, c.gano);
    }

    static void toTheMenuAgain(Device d) {
        for (int i = 0; i < 20 && !(canvas().juego instanceof IntroGUI); i++) { d.key(FIRE); d.waitMs(500); }
        assertTrue(canvas().juego instanceof IntroGUI);
        d.quit();
    }

    @Test
    public void theHundredMetresRunsFromThePracticeMenuToItsResults() {
        Device d = toMenu();
        Carrera c = (Carrera) practice(d, 0);
        race(d, c);
        results(c, 12000);
        toTheMenuAgain(d);
    }

    @Test
    public void theHurdlesRunFromThePracticeMenuToTheirResults() {
        Device d = toMenu();
        Carrera c = (Carrera) practice(d, 4);
        assertTrue(c.hurdles);
        race(d, c);
        results(c, 12500);
        toTheMenuAgain(d);
    }

    /** The race built on the test thread while the app waits at its menu, level 1, after the gun. */
    static Carrera afterTheGun(boolean hurdles) throws Exception {
        Carrera c = new Carrera(hurdles);
        c.ventana_flotante = SC.getGadgetVentana();
        c.init();
        c.estado_juego = 6;
        // Every runner is stood up, as after the start.
        for (int i = 0; i < 6; i++) c.pararseCorredor(i, 0);
        return c;
    }

    static void at(Carrera c, int lane, int x) {
        c.corredores[lane].setPosition(x, c.corredores[lane].posy);
    }

    @Test
    public void placesAndTimesGoByCrossingTheFinishAndTheScoreByTheTime() throws Exception {
        Device d = toMenu();
        Carrera c = afterTheGun(false);
        // Once every runner is past this x, the race is complete.
        int end = c.fondo.scenew + 100;
        for (int i = 0; i < 6; i++) at(c, i, 200);
        at(c, 3, c.inicio_linea[3] + 3755);
        at(c, 1, c.inicio_linea[1] + 3755);
        // Lanes 1 and 3 cross in the first 20 ms frame; lane 1 takes place 1 as the lower lane.
        elapse(c, 20);
        // crossing in the same frame: by lane
        assertArrayEquals(new int[] {0, 1, 0, 2, 0, 0}, c.posiciones);
        assertEquals(20, c.tiempos[3]);
        at(c, 5, c.inicio_linea[5] + 3755);
        elapse(c, 20);
        assertEquals(3, c.posiciones[5]);
        assertEquals(40, c.tiempos[5]);
        // past the finish is not yet the end: the race ends when all are past scenew + 100
        for (int i = 0; i < 6; i += 2) at(c, i, end);
        elapse(c, 20);
        assertFalse(c.completed);
        for (int i = 1; i < 6; i += 2) at(c, i, end);
        elapse(c, 20);
        assertTrue(c.completed);
        assertEquals(60, c.tiempos[4]);
        assertEquals(6, c.posiciones[4]);
        // Lane 3's 20 ms shows as 00"02 in the results table.
        assertEquals("00\"02", new String(SC.resultados[0].stat[3]).trim());
        assertEquals(c.tiempos[c.player_row], c.puntaje_player);
        // The absolute score is 25500000 divided by the time in ms.
        assertEquals(25500000 / c.puntaje_player, c.getAbsScore());
        d.quit();
    }

    @Test
    public void aTouchedHurdleFallsAndSlowsItsRunnerButAJumpClearsIt() throws Exception {
        Device d = toMenu();
        Carrera c = afterTheGun(true);
        int p = c.player_row, h = c.vallas[p].posx;
        // Set to 25000 so that the 20000 lost on a hit can be read exactly.
        c.gcorrer.setVelocidad(25000);
        at(c, p, h - 10);
        // 10 px short of the hurdle, the runner touches it within one 1 ms step and the hurdle
        // falls to state 1.
        elapse(c, 1);
        assertEquals(1, c.vallas[p].estado);
        assertEquals(25000 - 20000, c.gcorrer.getVelocidad());

        // The hurdle is stood up again and the speed restored for the jump case.
        c.vallas[p].setEstado(0);
        c.gcorrer.setVelocidad(25000);
        at(c, p, h - 60);
        c.saltarCorredor(p);
        // the crouching sprite holds state 5 in the air until it lands
        for (int i = 0; i < 100 && !c.corredores[p].enabled; i++) {
            assertEquals(5, c.corredores_pararse[p].estado);
            elapse(c, 20);
        }
        assertTrue(c.corredores[p].enabled);
        // The runner lands beyond the hurdle, which stays standing, and the speed is unchanged.
        assertTrue(c.corredores[p].posx > h);
        assertEquals(0, c.vallas[p].estado);
        assertEquals(25000, c.gcorrer.getVelocidad());
        d.quit();
    }
}
