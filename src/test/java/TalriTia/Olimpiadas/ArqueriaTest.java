/*
 * Tests the archery event, entry 7 of the practice list, in two ways. One is a play-through that
 * drives the running app with FIRE presses and waits. The other is a set of rule checks on an
 * Arqueria built on the test thread and stepped with handleInput and elapseTime. Both reach the
 * menu with CarreraTest's helpers.
 */
package TalriTia.Olimpiadas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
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
public class ArqueriaTest {
    static final int FIRE = 12;

    /** The points of the arrows in the target, by their distance from its centre. */
    static int inTheTarget(Arqueria a) {
        int sum = 0;
        // Only enabled arrows are summed; the play-through compares this sum with each round's
        // gain in score.
        for (SpriteAnimado f : a.flechas)
            if (f.enabled) sum += a.getScorePos(SC.vlength(f.posx - a.blanco_x, f.posy - a.blanco_y));
        return sum;
    }

    @Test
    public void archeryPlaysFromThePracticeMenuToItsResults() {
        Device d = CarreraTest.toMenu();
        Arqueria a = (Arqueria) CarreraTest.practice(d, 7);
        // Three rounds of six arrows each; balas falls from 5 to 0 as they are shot.
        for (int round = 1; round <= 3; round++) {
            int before = a.puntaje_player;
            for (int i = 1; i <= 6; i++) {
                // the archer draws, then the sight window opens: fire shoots
                assertTrue(d.waitFor(() -> a.gventana.enabled && a.mira.enabled && a.estado_juego == 2, 30000));
                assertEquals(round, a.round);
                d.key(FIRE);
                int n = i;
                assertTrue(d.waitFor(() -> a.flecha_pos == n, 5000));
                assertEquals(6 - i, a.balas);
            }
            // Gives the frame loop time to add the last arrow's points before the sums are
            // compared.
            d.waitMs(100);
            assertEquals(inTheTarget(a), a.puntaje_player - before);
            assertEquals(String.valueOf(a.puntaje_player), new String(a.medio_muestra).trim());
        }
        assertTrue(d.waitFor(() -> a.estado_jugar == 2, 20000));
        // A win needs 140 points or more.
        assertEquals(a.puntaje_player >= 140, a.gano);
        assertEquals(String.valueOf(a.puntaje_player), new String(SC.p1result).trim());
        CarreraTest.toTheMenuAgain(d);
    }

    /** The event built on the test thread while the app waits at its menu (level 1), no wind. */
    static Arqueria built() throws Exception {
        Arqueria a = new Arqueria();
        a.ventana_flotante = SC.getGadgetVentana();
        a.init();
        // No wind, so a shot lands where the sight is.
        a.desviox = a.desvioy = 0;
        return a;
    }

    /** Aims at x, y and fires, as the frame loop does; the points it scored. */
    static int shoot(Arqueria a, int x, int y) {
        a.estado_juego = 2;
        a.mira.enabled = true;
        a.mira.setPosition(x, y);
        int before = a.puntaje_player;
        a.handleInput(0x20);
        // One 20 ms frame after the input, so the difference in score is that one shot's points.
        a.elapseTime(20);
        return a.puntaje_player - before;
    }

    @Test
    public void eachRingOutFromTheCentreScoresOnePointLess() throws Exception {
        Device d = CarreraTest.toMenu();
        Arqueria a = built();
        short[] rings = {6, 6, 6, 6, 6, 6, 6, 6, 6, 6};
        assertArrayEquals(rings, a.mapscore); // from the Fondo's scene data 0
        // Ten rings 6 px wide make up the radius of 60.
        assertEquals(60, a.radio); // the rings fill the target's face
        int[] at = {0, 6, 7, 12, 13, 30, 31, 54, 55, 60, 61, 90};
        // A distance on a ring's outer edge scores that ring: 0 to 6 gives 10, 7 to 12 gives 9, 30
        // gives 6, 31 gives 5, 55 to 60 gives 1, and past 60 gives nothing.
        int[] points = {10, 10, 9, 9, 8, 6, 5, 2, 1, 1, 0, 0};
        for (int i = 0; i < at.length; i++) {
            // Twelve shots are more than one round holds, so a new round starts when its arrows
            // are used up; that round brings new wind, which is zeroed again next.
            if (a.flecha_pos == a.nflechas) a.nextRound();
            a.desviox = a.desvioy = 0;
            assertEquals("at " + at[i], points[i], shoot(a, a.blanco_x + at[i], a.blanco_y));
        }
        d.quit();
    }

    @Test
    public void theWindOfEachRoundDriftsTheShot() throws Exception {
        Device d = CarreraTest.toMenu();
        Arqueria a = built();
        for (int r = 0; r < 8; r++) {
            a.nextRound();
            // The drift uses integer division: force 13 gives 50 * 13 / 100 = 6 px.
            int f = a.fuerza_wind, ang = a.angulo_wind, drift = 50 * f / 100;
            assertTrue(f >= 5 && f < 20); // level 1's range
            assertEquals(0, ang % 45);
            // An angle of 90 gives state 4.
            assertEquals(2 + ang / 45, a.viento.estado); // the wind arrow's direction
            // The force is shown with one decimal, so 13 reads 1.3.
            assertEquals("" + f / 10 + '.' + f % 10, new String(a.gventana.texto_titulo, 0, 3));
            assertEquals(SC.getCos(drift, ang), a.desviox);
            assertEquals(SC.getSin(drift, ang), a.desvioy);
            shoot(a, a.blanco_x, a.blanco_y);
            SpriteAnimado arrow = null;
            for (SpriteAnimado s : a.flechas) if (s.enabled) arrow = s;
            assertEquals(a.blanco_x + a.desviox, arrow.posx); // up the screen is minus y
            assertEquals(a.blanco_y - a.desvioy, arrow.posy);
        }
        d.quit();
    }
}
