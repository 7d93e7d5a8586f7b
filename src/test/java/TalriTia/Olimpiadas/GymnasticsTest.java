/*
 * Plays gymnastics from the practice menu to its results and checks the grade formula, the board
 * digits, the win flag and the stored result against the game's own totals, then checks
 * distanciaType's closeness bands. The play loop polls nums every 20 ms and presses a digit's key
 * only when that number lies within 7 px of the sprite.
 */
package TalriTia.Olimpiadas;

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

/** Gymnastics from the practice menu to its results, then the grades it rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceSurfaceView.class, DevicePlayer.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GymnasticsTest {
    /** The first pass's numbers go by (missed, the judge shows a card); later ones are pressed as she passes. */
    @Test
    public void fivePassesFromThePracticeMenuToTheResults() {
        Device d = MenusTest.boot(null);
        Gymnastics g = (Gymnastics) SaltosTest.practice(d, 9);
        boolean card = false, near = false;
        // Ends when play leaves state 0 or after pass 5; the numpasada > 1 guard lets pass 1 go
        // unpressed so it yields misses.
        while (g.estado_juego == 0 && g.numpasada <= 5) {
            card |= g.payajuez.estado == 1;
            short[] nums = g.nums;
            for (int c = 0; c < nums.length && g.numpasada > 1; c++)
                if (nums[c] > 0 && Math.abs(g.numOffsetX(c, g.dir) - g.mina.posx) < 7) {
                    for (SpriteAnimado m : g.marcadores)
                        near |= m.offset_mirror == c && m.estado == nums[c] - 1 && m.pos_animacion == 3;
                    // Digit n maps to key 7 + n, so a 1 presses 8.
                    d.key(7 + nums[c]); // the digit's key
                }
            d.waitMs(20);
        }
        assertTrue("a miss shows the judge's card", card);
        assertTrue("a number close by lights its closest plate", near);
        assertTrue(g.total_errores > 0 && g.total_ok > 0);
        assertTrue(d.waitFor(() -> g.estado_jugar == 2, 10000));
        // grades over hits and misses, a miss counting twice
        int score = Math.min(1000, g.total_score * 1000 / ((g.total_ok + 2 * g.total_errores) * 3));
        assertEquals(score, g.puntaje_player);
        int at = g.fondo.inicioDetalle(2);
        // Three boards of two digits each, hundreds then tens: 800 shows 8 and 0 on every board.
        for (int k = 0; k < 6; k += 2) {
            assertEquals("board " + k / 2, score / 100, g.fondo.detalle[at + k][1]);
            assertEquals(score / 10 % 10, g.fondo.detalle[at + k + 1][1]);
        }
        assertEquals(score >= 600, g.gano);
        assertEquals(g.gano ? 69 : 70, g.mina.estado);
        assertEquals(new String(g.fillResult(score, new char[10], 6)), new String(SC.p1result));
        SaltosTest.leave(d);
    }

    @Test
    public void closenessGrades() {
        Gymnastics g = new Gymnastics();
        // Pairs of distance and grade: 0..6 gives 3, 7..12 gives 2, 13..23 gives 1, 24 and on give
        // 0, each checked ahead and behind.
        int[][] grade = {{0, 3}, {6, 3}, {7, 2}, {12, 2}, {13, 1}, {23, 1}, {24, 0}, {200, 0}};
        for (int[] x : grade) {
            assertEquals("ahead " + x[0], x[1], g.distanciaType(x[0]));
            assertEquals("behind " + x[0], x[1], g.distanciaType(-x[0]));
        }
    }
}
