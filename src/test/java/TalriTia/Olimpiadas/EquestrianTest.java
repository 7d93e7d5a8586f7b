/*
 * Tests the show-jumping event, entry 8 of the practice list, in two ways. A play-through holds
 * RIGHT and presses UP before fences. Rule checks run on an Equestrian built on the test thread.
 * For those checks, course keeps the course from placing fences, gallop sets the horse's state,
 * place and speed, and place adds one fence of a chosen kind through addBarrera;
 * CarreraTest.elapse then steps the frames.
 */
package TalriTia.Olimpiadas;

import static TalriTia.Olimpiadas.CarreraTest.elapse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import device.Device;
import device.DevicePlayer;
import device.DeviceSurfaceView;

/** Event 8 (Equestrian): the course from the practice menu to its results, then its rules. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceSurfaceView.class, DevicePlayer.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EquestrianTest {
    @Test
    public void theCourseRunsFromThePracticeMenuToItsResults() {
        Device d = CarreraTest.toMenu();
        Equestrian e = (Equestrian) CarreraTest.practice(d, 8);
        SpriteAnimado h = e.caballito;
        // Fence x positions are kept as strings, so a fence seen on many frames counts once.
        Set<String> cleared = new HashSet<>(), knocked = new HashSet<>();
        // right held all the way; up when a standing fence is 100-150 px ahead of a galloping horse
        d.down(CarreraTest.RIGHT);
        for (int k = 0; e.estado_jugar == 1 && k < 4000; k++) {
            int gap = Integer.MAX_VALUE;
            for (SpriteAnimado b : e.barreras) {
                // A standing fence has state 0 to 5, its kind; a knocked one has 6 plus its kind.
                if (b.enabled && b.estado <= 5 && b.posx >= h.posx) gap = Math.min(gap, b.posx - h.posx);
                // A fence is behind the horse once its right edge is left of the horse's x.
                if (b.enabled && b.posx + b.sprite_w < h.posx) (b.estado <= 5 ? cleared : knocked).add(b.posx + "");
            }
            // animacion 1 is the gallop.
            if (h.animacion == 1 && gap >= 100 && gap <= 150) d.key(CarreraTest.UP);
            d.waitMs(20);
        }
        d.up(CarreraTest.RIGHT);
        assertTrue(d.waitFor(() -> e.estado_jugar == 2, 5000));
        // The horse has passed 50 px beyond the course's width.
        assertTrue(h.posx > e.fondo.scenew + 50);
        assertFalse(cleared.isEmpty());
        // each knock is 5 s on the clock, which is the score
        assertTrue(e.tiempo_carrera > 5000 * knocked.size());
        assertEquals(e.tiempo_carrera, e.puntaje_player);
        int t = e.puntaje_player;
        // Minutes, seconds and hundredths: 83456 ms reads 1:23"45.
        assertEquals(String.format("%d:%02d\"%02d", t / 60000, t / 1000 % 60, t % 1000 / 10), new String(SC.p1result).trim());
        // A win needs 90 s or less.
        assertEquals(t <= 90000, e.gano);
        CarreraTest.toTheMenuAgain(d);
    }

    /** The course built on the test thread while the app waits at its menu; no fences placed by itself. */
    static Equestrian course() throws Exception {
        Equestrian e = new Equestrian();
        e.init();
        e.finsecuencia = Integer.MAX_VALUE;
        return e;
    }

    /** The horse galloping at speed v from x. */
    static void gallop(Equestrian e, int x, int v) {
        // State 1 is the gallop, on the ground line suelo.
        e.caballito.setEstado(1);
        e.caballito.setPosition(x, e.suelo);
        e.velocidad_actual = v;
    }

    /** Places a fence of kind k at x; returns the slot that took it. */
    static SpriteAnimado place(Equestrian e, int k, int x) {
        e.addBarrera(k, x);
        // The first slot at x is returned, so two fences at one x would find the same slot.
        for (SpriteAnimado b : e.barreras) if (b.posx == x) return b;
        throw new AssertionError("no slot for x " + x);
    }

    @Test
    public void fencesHitAHorseSegmentBelowTheirTopsAndAFullSpeedJumpClearsEachKind() throws Exception {
        Device d = CarreraTest.toMenu();
        Equestrian e = course();
        short[][] f = e.colvallas, c = e.colcaballo;
        // overlap counts from touching edges: the horse's 40 px end at x
        assertTrue(e.checkColision(f[1], 100, c[3], 60, -24));
        assertFalse(e.checkColision(f[1], 100, c[3], 59, -24));
        // the peak frame's bottom (5) against the high rail (16): hit below, clear at its level
        assertTrue(e.checkColision(f[1], 100, c[1], 80, 10));
        assertFalse(e.checkColision(f[1], 100, c[1], 80, 11));
        // the oxer: its spread hits nothing, its back rail (12) is higher than its front (8)
        assertFalse(e.checkColision(f[2], 100, c[1], 70, 4));
        assertTrue(e.checkColision(f[2], 100, c[1], 130, 4));
        // on the ground every kind stops the horse
        for (int k = 0; k < 6; k++) assertTrue("kind " + k, e.checkColision(f[k], 100, c[3], 80, -24));

        // at full speed, up with the fence 110 px ahead: over it, and galloping on after landing
        for (int k = 0; k < 6; k++) {
            // Each kind is placed 1000 px past the last, so earlier fences are far behind.
            gallop(e, 1000 + 1000 * k, 12000);
            SpriteAnimado b = place(e, k, e.caballito.posx + 110);
            e.handleInput(CommonCanvas.P_UP);
            assertEquals(2, e.caballito.estado);
            // Frames of 20 ms until the horse is 150 px past the fence, at most 200 of them.
            for (int i = 0; i < 200 && e.caballito.posx < b.posx + 150; i++) elapse(e, 20);
            // The fence still stands, since its state is its kind.
            assertEquals("kind " + k, k, b.estado);
            assertEquals(1, e.caballito.estado);
            assertEquals(e.suelo, e.caballito.posy);
        }
        d.quit();
    }

    @Test
    public void aKnockedFenceAddsFiveSecondsOnceAndStopsSlowsOrSplashes() throws Exception {
        Device d = CarreraTest.toMenu();
        Equestrian e = course();
        SpriteAnimado h = e.caballito;
        // run adds up the ridden milliseconds, so the clock reads run plus 5000 per knock.
        int run = 0;
        // a gallop into the high vertical: a refusal, the fence down (6 + kind), smoke
        gallop(e, 1000, 12000);
        SpriteAnimado b = place(e, 1, 1060);
        // Frames until the fence leaves its standing state 1.
        for (int i = 0; i < 20 && b.estado == 1; i++, run += 20) elapse(e, 20);
        // 6 plus kind 1, so the fence is knocked.
        assertEquals(7, b.estado);
        assertEquals(run + 5000, e.tiempo_carrera);
        assertEquals(0, e.velocidad_actual);
        assertEquals(3, e.humo[0].estado);
        assertEquals(4, e.humo[1].estado);
        // A further frame adds only its 20 ms, so the penalty was counted once.
        elapse(e, 20);
        run += 20;
        assertEquals(run + 5000, e.tiempo_carrera);
        assertEquals(3, h.estado);

        // a slow jump into the wall: knocked in the air, 4/5 of the speed kept, still jumping
        gallop(e, 2000, 6000);
        b = place(e, 4, 2050);
        e.handleInput(CommonCanvas.P_UP);
        // Frames until the wall, kind 4, is knocked to state 10.
        for (int i = 0; i < 20 && b.estado == 4; i++, run += 20) elapse(e, 20);
        assertEquals(10, b.estado);
        assertEquals(run + 10000, e.tiempo_carrera);
        // 4/5 of 6000 is 4800.
        assertEquals(4800, e.velocidad_actual);
        assertEquals(2, h.estado);

        // water met more than 20 px in: a splash only, the speed kept
        gallop(e, 3000, 9000);
        b = place(e, 5, 3015);
        elapse(e, 20);
        run += 20;
        assertEquals(11, b.estado);
        // A third knock brings the penalties to 15000.
        assertEquals(run + 15000, e.tiempo_carrera);
        assertEquals(9000, e.velocidad_actual);
        // The smoke sprites take states 1 and 2 for the splash, against 3 and 4 for the refusal.
        assertEquals(1, e.humo[0].estado);
        assertEquals(2, e.humo[1].estado);
        d.quit();
    }
}
