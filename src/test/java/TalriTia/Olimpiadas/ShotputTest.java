/*
 * Drives the shot put event under Robolectric in two ways: by sending keys to a running device,
 * and by building the event directly and stepping its clock. put and shown form the keyed path.
 * put raises the power bar one fire per frame and then throws with right. shown waits for the
 * results state and checks the distance text against where the shot landed. turnToTheEdge steps
 * the putter's turn in 20 ms slices and counts its 6-pixel steps until its hand would cross x 144;
 * the foul test uses it to throw either too late or on the last step that is still inside.
 */
package TalriTia.Olimpiadas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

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
public class ShotputTest {
    // FIRE and RIGHT are the key codes passed to Device.key. EDGE is the x that the turning
    // putter's hand may not pass before the throw.
    static final int FIRE = 12, RIGHT = 13, EDGE = 144;

    /** Fire, a press a frame, while the putter turns, until the bar holds v; then right throws. */
    static void put(Device d, Shotput s, int v) {
        // Keys sent before gcorrer is enabled would not reach the power bar, so nothing is pressed
        // until then.
        assertTrue(d.waitFor(() -> s.gcorrer.enabled, 10000));
        while (s.gcorrer.getVelocidad() < v) {
            // Each fire must be seen to raise the power before the next is sent, so two presses
            // never fall in one frame. A press that raises nothing fails within 3 s instead of
            // looping forever.
            int before = s.gcorrer.getVelocidad();
            d.key(FIRE);
            assertTrue(d.waitFor(() -> s.gcorrer.getVelocidad() > before, 3000));
        }
        // The loop stops once the power is at least v, so the throw can carry more than v by up to
        // one press's step.
        d.key(RIGHT);
    }

    /** The throw's distance in cm, once it shows (in font 2) as the window's text. */
    static int shown(Device d, Shotput s) {
        assertTrue(d.waitFor(() -> s.estado_juego == 12, 20000));
        // The distance counts 40 pixels of x per metre from the putter to the shot. A gap of 480
        // px gives 48000 / 40 = 1200 cm, shown as "12.00". A gap of 482 px gives 1205 cm, shown as
        // "12.05".
        int cm = (s.bala.posx - s.sshotput.posx) * 100 / 40;
        assertEquals(String.format("%d.%02d", cm / 100, cm % 100), new String(s.gventana.texto).trim());
        assertEquals(2, s.gventana.font);
        assertEquals(s.sshotput.posy, s.bala.posy); // landed on the ground line
        return cm;
    }

    @Test
    public void theShotPutPlaysFromThePracticeMenuToItsResults() {
        Device d = CarreraTest.toMenu();
        // The cast fails unless option 6 of the practice list opens the shot put.
        Shotput s = (Shotput) CarreraTest.practice(d, 6);
        put(d, s, 21000);
        int best = shown(d, s);
        assertTrue(best >= 1200);
        // Rounds 2 and 3 throw at only 4000 power, so each must fall short of round 1, which stays
        // the best.
        for (int round = 2; round <= 3; round++) {
            int r = round;
            assertTrue(d.waitFor(() -> s.round == r, 15000));
            put(d, s, 4000);
            assertTrue(shown(d, s) < best);
        }
        assertTrue(d.waitFor(() -> s.estado_jugar == 2, 15000));
        // The score kept is the best round's cm, and the results store the same "m.cc" text in
        // SC.p1result.
        assertEquals(best, s.puntaje_player);
        assertTrue(s.gano);
        assertEquals(String.format("%d.%02d", best / 100, best % 100), new String(SC.p1result).trim());
        CarreraTest.toTheMenuAgain(d);
    }

    /** The event built on the test thread while the app waits at its menu (level 1). */
    static Shotput built() throws Exception {
        // These tests move this instance only through handleInput and CarreraTest.elapse.
        Shotput s = new Shotput();
        s.init();
        return s;
    }

    /** Turns until the step after which the turn's farthest hand would pass the edge; the steps. */
    static int turnToTheEdge(Shotput s) {
        int reach = 0, steps = 0;
        // reach is the largest collision offset over every frame of the turn animation (state 1).
        // The loop therefore stops after the first step that could put any frame's hand past EDGE.
        for (int f : s.sshotput.animaciones[s.sshotput.estados[1][0]]) reach = Math.max(reach, s.colisiones[f]);
        for (int x = s.sshotput.posx; s.sshotput.posx + reach <= EDGE; ) {
            // The round must still be in play (estado_juego below 10) while the putter is inside
            // the edge.
            assertTrue(s.estado_juego < 10);
            CarreraTest.elapse(s, 20);
            // A step shows up as a change in posx between two 20 ms slices, not as a frame count.
            if (s.sshotput.posx != x) {
                assertEquals(x + 6, s.sshotput.posx); // one step a turn, on its animation's frame 2
                assertEquals(2, s.sshotput.pos_animacion);
                x = s.sshotput.posx;
                steps++;
            }
        }
        return steps;
    }

    @Test
    public void steppingPastTheCircleEdgeBeforeTheThrowIsAFoul() throws Exception {
        Device d = CarreraTest.toMenu();
        Shotput s = built();
        int start = s.sshotput.posx;
        assertEquals(s.fondo.detalle_sprites_list[0][1], start);
        int steps = turnToTheEdge(s);
        // Ten steps of 6 px from the start, 60 px in all, are taken before the farthest hand could
        // cross 144.
        assertEquals(10, steps);
        assertEquals(1, s.sshotput.estado);
        while (s.estado_juego < 10) CarreraTest.elapse(s, 20); // still turning: the hand passes 144
        assertTrue(s.sshotput.posx + s.colisiones[s.sshotput.frame] > EDGE);
        // The shot never left the hand, and the result window then shows text 37 itself
        // (assertSame) with a score of 0.
        assertFalse(s.bala.enabled);
        while (s.estado_juego != 12) CarreraTest.elapse(s, 20);
        assertSame(SC.txt[37], s.gventana.texto);
        assertEquals(0, s.puntaje_player);

        // next round: back in the circle; the same turns, but right on the last step throws fairly
        while (s.round != 2) CarreraTest.elapse(s, 20);
        assertEquals(start, s.sshotput.posx);
        while (!s.gcorrer.enabled) CarreraTest.elapse(s, 20);
        // Nine power presses start the turn. turnToTheEdge must then count the same ten steps as
        // before.
        for (int i = 0; i < 9; i++) s.handleInput(0x20);
        assertEquals(steps, turnToTheEdge(s));
        // Sending 0x10 right after the last safe step puts the putter into estado 2, the throw,
        // before its hand can cross.
        s.handleInput(0x10);
        assertEquals(2, s.sshotput.estado);
        while (s.estado_juego < 10 && s.estado_juego != 2) CarreraTest.elapse(s, 20);
        assertEquals(2, s.estado_juego); // landed, no foul
        while (s.estado_juego != 12) CarreraTest.elapse(s, 20);
        assertTrue(s.puntaje_player > 0);
        d.quit();
    }

    @Test
    public void theShotFliesByThePowerAndTheWatcherTurnsAfterIt() throws Exception {
        Device d = CarreraTest.toMenu();
        Shotput s = built();
        while (!s.gcorrer.enabled) CarreraTest.elapse(s, 20);
        // Thirty power presses are sent through handleInput with no frames between them.
        for (int i = 0; i < 30; i++) s.handleInput(0x20);
        assertEquals(30000, s.gcorrer.getVelocidad()); // the bar full
        s.handleInput(0x10);
        List<Integer> heads = new ArrayList<>();
        while (s.sshotput.estado != 3) CarreraTest.elapse(s, 20); // the throw's animation ends in the release
        // One more 20 ms slice after the release state is needed before the shot is enabled.
        CarreraTest.elapse(s, 20);
        assertTrue(s.bala.enabled);
        while (s.estado_juego == 1) {
            // Only changes of the watcher's head state are recorded, so a state held for many
            // frames counts once and the list keeps their order.
            if (heads.isEmpty() || heads.get(heads.size() - 1) != s.cabezamina.estado) heads.add(s.cabezamina.estado);
            CarreraTest.elapse(s, 20);
        }
        assertEquals(List.of(0, 1, 2), heads); // looks at the circle, up at the shot, after it
        assertEquals(1, s.bala.estado);
        while (s.estado_juego != 12) CarreraTest.elapse(s, 20);
        int cm = (s.bala.posx - s.sshotput.posx) * 100 / 40;
        // puntaje_player stores the same cm value that the distance text shows.
        assertEquals(cm, s.puntaje_player);
        assertTrue(cm >= 2000 && cm < 2400); // full power passes level 4's mark, short of the far boards
        d.quit();
    }
}
