/*
 * Drives fencing two ways: a full practice bout played by a key-pressing loop until the game flags
 * it completed, and a direct check of reach, parry and touch on a freshly initialised Esgrima. The
 * bout reaches the game through SkeetTest.practice with event 3, and fence() picks at most one key
 * per 20 ms tick from the fencers' gap and states. The second test places both sprites with pose()
 * and advances time with elapseTime, so scoring runs on the test thread with no key input.
 */
package TalriTia.Olimpiadas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
public class EsgrimaTest {
    /** Practice, fencing, level 1: the bout to 15 touches, the winner's pose, the results. */
    @Test
    public void practiceBoutPlaysToItsResults() {
        Device d = Device.start(null);
        Esgrima e = (Esgrima) SkeetTest.practice(d, 3);
        d.key(12);
        // The 150 s wall-clock cap stops a stuck bout from hanging the test; the assertion after
        // the loop then reports it.
        long end = System.currentTimeMillis() + 150000;
        while (!e.completed && System.currentTimeMillis() < end) fence(d, e);
        assertTrue("the bout ends", e.completed);
        int won = Math.max(e.puntos_p1, e.puntos_p2);
        // A finished bout needs at least 15 for the winner and no tie: 15-12 passes, 14-14 or
        // 13-11 fail.
        assertTrue(e.puntos_p1 + "-" + e.puntos_p2, won >= 15 && e.puntos_p1 != e.puntos_p2);
        assertEquals(e.puntos_p1 > e.puntos_p2, e.gano);
        // Only the winner's state is checked, 16 for p1 when it won, 19 for p2 otherwise.
        assertEquals(e.gano ? 16 : 19, e.gano ? e.p1.estado : e.p2.estado);
        // Each score splits into tens and units for the four digit entries from inicio_numeros, p1
        // first: 15-9 gives {1, 5, 0, 9}.
        int[] shown = {e.puntos_p1 / 10, e.puntos_p1 % 10, e.puntos_p2 / 10, e.puntos_p2 % 10};
        for (int i = 0; i < 4; i++) assertEquals(shown[i], e.fondo.detalle[e.inicio_numeros + i][1]);
        assertTrue(d.waitFor(() -> e.estado_jugar == 2, 5000));
        d.waitMs(500);
        // The first three results rows must hold '1' in stat[4][0] and the last three '0'.
        for (int c = 0; c < 6; c++) assertEquals(c < 3 ? '1' : '0', SC.resultados[c].stat[4][0]);
        d.key(12);
        assertTrue("back to the menu", d.waitFor(() -> SkeetTest.juego() instanceof IntroGUI, 10000));
        d.quit();
    }

    /** Reach of the mirrored fencers, a parried lunge (no point), a touch scoring once. */
    @Test
    public void reachParryAndTouch() throws Exception {
        Device d = Device.start(null);
        SkeetTest.menu(d);
        Esgrima e = new Esgrima();
        e.init();
        SpriteAnimado p1 = e.p1, p2 = e.p2;
        // p1 lunging (state 1, second frame) at p2 on guard, and p2 lunging (9) at p1
        pose(p1, 1, 1, 100);
        pose(p2, 8, 0, 0);
        // reach is the attacker frame's coldar plus the defender frame's colrecibir; the loop
        // below places the defender exactly that far away to hit, then one pixel further to miss.
        int reach = e.coldar[p1.frame] + e.colrecibir[p2.frame];
        assertTrue(reach > 0);
        // Side 0 has p1 lunging right at p2; side 1 mirrors it, p2 in state 9 at p1 in state 0
        // placed reach pixels to its left.
        for (int side = 0; side < 2; side++) {
            SpriteAnimado a = side == 0 ? p1 : p2, b = side == 0 ? p2 : p1;
            pose(a, 1 + 8 * side, 1, 200);
            pose(b, 8 - 8 * side, 0, 200 + (side == 0 ? reach : -reach));
            assertTrue("side " + side, e.colisionaSprite(a, e.coldar[a.frame], b, e.colrecibir[b.frame]));
            // One pixel further the same frames must stop colliding, so reach is the exact
            // inclusive limit on both sides.
            b.setPosition(b.posx + (side == 0 ? 1 : -1), b.posy);
            assertFalse("side " + side, e.colisionaSprite(a, e.coldar[a.frame], b, e.colrecibir[b.frame]));
        }
        // parried: no point, the attacker recoils, the parry answers
        pose(p1, 1, 1, 200);
        // p2 in state 13 stands 10 px inside reach; one tick gives no point and moves p1 to 6 and
        // p2 to 21.
        pose(p2, 13, 0, 200 + reach - 10);
        e.elapseTime(1);
        assertEquals(0, e.puntos_p1);
        assertEquals(6, p1.estado);
        assertEquals(21, p2.estado);
        // touched on guard: one point, once, shown in the digits, the plate and the HUD
        pose(p1, 1, 1, 200);
        pose(p2, 8, 0, 200 + reach - 10);
        e.elapseTime(1);
        // A second tick still in contact leaves puntos_p1 at 1, so a touch counts once, not once
        // per tick.
        e.elapseTime(1);
        assertEquals(1, e.puntos_p1);
        assertEquals(12, p2.estado);
        assertEquals(1, e.fondo.detalle[e.inicio_numeros + 1][1]);
        assertEquals(0, e.fondo.detalle[e.inicio_placas][1]);
        assertEquals(-1, e.fondo.detalle[e.inicio_placas + 1][1]);
        assertEquals("01-00", new String(e.medio_muestra, 0, 5));
        d.quit();
    }

    // Sets state, then animation position, then x, keeping y; new_state is cleared after
    // setEstado.
    static void pose(SpriteAnimado s, int estado, int pos, int x) {
        s.setEstado(estado);
        s.setPosAnimacion(pos);
        s.setPosition(x, s.posy);
        s.new_state = false;
    }

    /** Parries the rival's wind-up, ripostes after a parry, attacks from 130 to 139 px, backs off under 116. */
    static void fence(Device d, Esgrima e) {
        // dif is p2's lead over p1 in pixels; p1 only chooses when free, in state 0, 2 or 3.
        int dif = e.p2.posx - e.p1.posx, me = e.p1.estado;
        boolean free = me == 0 || me == 2 || me == 3;
        // State 17 always sends FIRE (12); a busy p1 sends nothing; a free p1 sends UP (9) when
        // p2's frame type is 2 and p2 isn't in 12, else FIRE at 130..139 px, LEFT (11) under 116,
        // else nothing. Example: dif 125 with no wind-up sends no key.
        int code = me == 17 ? 12 : !free ? 0 : e.tipo_frame[e.p2.frame] == 2 && e.p2.estado != 12 ? 9
                : dif >= 130 && dif <= 139 ? 12 : dif < 116 ? 11 : 0;
        if (code != 0) d.key(code);
        // The 20 ms pause lets the game take each key before the next decision.
        d.waitMs(20);
    }
}
