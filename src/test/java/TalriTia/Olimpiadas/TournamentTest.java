/*
 * Plays the tournament through the menus with MenusTest's and StartupTest's helpers: starting it,
 * finishing its last event into the ending, credits and game over, leaving and continuing it, and
 * pausing an event. Skeet is the event played each time. Tests move it to the first or last slot
 * of SC.eventos and cut it to its final wave, so with no key pressed it ends in seconds as a loss.
 * nineDone writes an almost finished tournament straight into SC's fields, which continue then
 * reads. list and at read the event list and the colour of an event's result mark from the screen.
 */
package TalriTia.Olimpiadas;

import static TalriTia.Olimpiadas.MenusTest.FIRE;
import static TalriTia.Olimpiadas.MenusTest.back;
import static TalriTia.Olimpiadas.MenusTest.boot;
import static TalriTia.Olimpiadas.MenusTest.game;
import static TalriTia.Olimpiadas.MenusTest.menuOpen;
import static TalriTia.Olimpiadas.MenusTest.pick;
import static TalriTia.Olimpiadas.MenusTest.title;
import static TalriTia.Olimpiadas.StartupTest.canvas;
import static TalriTia.Olimpiadas.StartupTest.in;
import static TalriTia.Olimpiadas.StartupTest.latin1;
import static TalriTia.Olimpiadas.StartupTest.lit;
import static TalriTia.Olimpiadas.StartupTest.press;
import static TalriTia.Olimpiadas.StartupTest.rgb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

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

/** The tournament from new game to game over, leaving and continuing it, pausing an event. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceSurfaceView.class, DevicePlayer.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TournamentTest {
    @Rule public TemporaryFolder storage = new TemporaryFolder();

    // SKEET is skeet's event number, and LOST and WON are RGB colours compared with rgb's masked
    // pixels.
    static final int SKEET = 2, LOST = 0xd02020, WON = 0x20a040; // PackMenus' result marks

    static SeleccionGUI list() {
        Juego j = game();
        // This returns the tournament's event list, a SeleccionGUI titled 53 and ready for input
        // (estado_juego 1). Otherwise it returns null, so waits can poll it.
        return j instanceof SeleccionGUI && ((SeleccionGUI) j).titulo == 53 && j.estado_juego == 1 ? (SeleccionGUI) j : null;
    }

    /** A fire that the screen just opened takes: it waits for keys held at its start to be let go. */
    static void fire(Device d) {
        d.waitMs(300);
        press(d, FIRE);
    }

    /**
     * Skeet from its instructions to its results, left alone (no hits, a loss): cut to its last
     * wave, so that it ends in seconds. Returns the lives its HUD shows.
     */
    static int playSkeet(Device d) {
        assertTrue(d.waitFor(() -> game() instanceof Skeet && game().vbottom != null && game().vbottom.texto == SC.txt[86], 10000));
        Skeet s = (Skeet) game();
        s.poswave = s.wave.length;
        fire(d);
        assertTrue(d.waitFor(() -> s.estado_jugar == 1, 5000));
        int[] lives = {0};
        // Lives are read from a screenshot once play starts. This wait is not asserted, so 0 comes
        // back if no icon shows within 3 s.
        d.waitFor(() -> (lives[0] = lives(d.screen())) > 0, 3000);
        assertTrue(d.waitFor(() -> s.estado_jugar == 2, 20000));
        return lives[0];
    }

    /** Life icons (bbfijo's red disc) along the HUD row through their lower half. */
    static int lives(Bitmap b) {
        int n = 0;
        for (int x = SC.MDCW, was = 0; x < SC.DCW; x++) {
            // Counts red runs in row 19 right of the middle. n grows only where a red pixel
            // follows a non-red one (red & ~was), so a several-pixel-wide icon counts once.
            int red = (b.getPixel(x, 19) & 0xffffff) == 0xe02020 ? 1 : 0;
            n += red & ~was;
            was = red;
        }
        return n;
    }

    /** The colour left of the middle of that event's cell, where its mark goes (clear of its word). */
    static int at(Device d, SeleccionGUI l, int event) {
        // This returns -1 when no list shows or the event has no cell, so a wait on a colour keeps
        // polling.
        if (l == null) return -1;
        for (int c = 0; c < l.cantidad_opciones; c++)
            if (l.getAbsOpcion(c) == event) return rgb(d, l.lineas_x[c] - 15, l.lineas_y[c]);
        return -1;
    }

    @Test
    public void anEventCountsItsResultLifePointsAndRecord() {
        Device d = boot(null);
        pick(d, 18, 0);
        pick(d, 27, 2); // hard: two lives, the first event at level 3
        assertTrue(d.waitFor(() -> game() instanceof SeleccionGUI && game().estado_juego == 1, 5000));
        // skeet first in the list, its level-3 record within reach of no hits
        for (int i = 0; i < 10; i++) if (SC.eventos[i] == SKEET) { SC.eventos[i] = SC.eventos[0]; SC.eventos[0] = SKEET; }
        // A level-3 record of 0 means even no hits reaches it, and the medal screen still calls
        // this a new record.
        SC.world_records[SKEET][2] = 0;
        press(d, FIRE);
        assertTrue(d.waitFor(() -> list() != null, 8000));
        assertEquals(SKEET, list().getSelected());
        press(d, FIRE);
        // The HUD shows two lives during the event.
        assertEquals(2, playSkeet(d));
        fire(d);
        // the winner's step of the podium, under the figure
        assertTrue(d.waitFor(() -> in(OlimpiadasCanvas.MEDALLAS) && rgb(d, SC.MDCW, SC.MDCH - 15 + 40) == 0xffc830, 5000));
        assertEquals("new world record!N0 skeet - level 3", latin1(canvas().mtxt).trim());
        // The record alone earns a medal although the event is lost, as the LOST mark below shows.
        assertEquals(1, SC.medals);
        press(d, FIRE);
        assertTrue(d.waitFor(() -> list() != null, 8000));
        assertTrue(d.waitFor(() -> at(d, list(), SKEET) == LOST, 3000));
        // The loss costs one of the two lives, and the points add up as the comment says.
        assertEquals(1, SC.vidas);
        assertEquals(2 * 250, SC.puntos); // no hits, level 3
        // The tournament is saved, and the rms_cs file exists in the app's files dir.
        assertTrue(SC.juego_grabado);
        assertTrue(new java.io.File(AbsoluteSummerSports.midlet.getFilesDir(), "rms_cs").exists());
        d.quit();
    }

    /** Nine events won, skeet left, one life: a tournament in memory, as continue finds it. */
    static void nineDone() {
        SC.newGame(0);
        // Moves skeet to the last slot, 9.
        for (int i = 0; i < 10; i++) if (SC.eventos[i] == SKEET) { SC.eventos[i] = SC.eventos[9]; SC.eventos[9] = SKEET; }
        // status is indexed by event number, not slot. 0 shows as WON, 1 as LOST, and skeet's -1
        // leaves it to play.
        for (int i = 0; i < 10; i++) SC.status[i] = (short) (i == SKEET ? -1 : 0);
        SC.vidas = 1;
        SC.p1_pais = 3;
        SC.puntos = 9000;
        SC.medals = 2;
        SC.juego_grabado = true;
    }

    @Test
    public void tenEventsEndInTheEndingCreditsAndGameOverWithTheHighScore() {
        Device d = boot(null);
        nineDone();
        // A low first high score means the final points must replace it.
        SC.highscores[0] = 100;
        pick(d, 18, 1); // continue
        assertTrue(d.waitFor(() -> list() != null, 8000));
        // With skeet last, the list opens with its first shown option at 5.
        assertEquals(5, list().inicio_opciones);
        assertEquals(SKEET, list().getSelected());
        press(d, FIRE);
        playSkeet(d);
        fire(d);
        assertTrue(d.waitFor(() -> game() instanceof IntroGUI && ((IntroGUI) game()).tipo_juego == IntroGUI.ENDING, 8000));
        IntroGUI end = (IntroGUI) game();
        assertTrue(latin1(end.texto_ending).endsWith("the end"));
        assertTrue(d.waitFor(() -> rgb(d, SC.MDCW + 10, SC.MDCH + SC.MDCH / 3 + 40) == 0x9090a0, 3000)); // the middle bar
        while (!end.completed) fire(d); // fire shows line after line
        assertTrue(d.waitFor(MenusTest::creditsUp, 5000));
        assertEquals("credits", latin1(canvas().heading).substring(canvas().heading_start).split("N")[0]);
        fire(d);
        assertTrue(d.waitFor(() -> in(OlimpiadasCanvas.GAME_OVER) && canvas().mtxt != null, 5000));
        // The final total is 250 more than nineDone's 9000.
        assertEquals("you scored 9250 points", latin1(canvas().mtxt));
        assertTrue(canvas().nuevo_highscore);
        assertEquals(9250, SC.highscores[0]);
        assertEquals(2, SC.highscoresmedals[0]);
        assertTrue(d.waitFor(() -> !in(OlimpiadasCanvas.GAME_OVER), 8000)); // after five seconds
        // Game over clears the saved tournament.
        assertFalse(SC.juego_grabado);
        title(d);
        d.quit();
    }

    @Test
    public void leavingTheListKeepsTheTournamentThatContinueResumes() {
        Device d = boot(storage.getRoot());
        nineDone();
        // The event in slot 8 gets status 1 so its mark shows LOST, while slot 7 keeps 0 and shows
        // WON.
        SC.status[SC.eventos[8]] = 1;
        // The state is written to storage so the restart below can read it.
        SC.saveState();
        continueThenLeave(d);
        // Running it a second time in the same run shows that leaving does not drop the tournament
        // from memory.
        continueThenLeave(d); // in the same run
        d.quit();
        d = boot(storage.getRoot()); // and after the app is started again
        assertEquals(1, game().posmenu); // continue, preselected
        continueThenLeave(d);
        d.quit();
    }

    /** Continue: the list as saved (two marks, the player's country, points); back, quit, yes: the title. */
    static void continueThenLeave(Device d) {
        pick(d, 18, 1);
        assertTrue(d.waitFor(() -> list() != null, 8000));
        assertEquals(3, SC.p1_pais);
        assertEquals(9000, SC.puntos);
        assertEquals(SKEET, list().getSelected());
        assertTrue(d.waitFor(() -> at(d, list(), SC.eventos[8]) == LOST && at(d, list(), SC.eventos[7]) == WON, 3000));
        // Back opens menu 25. Its option 2 asks with menu 24 under legend text 23, and option 0
        // there, yes, returns to the title.
        back(d);
        pick(d, 25, 2); // quit
        assertTrue(d.waitFor(() -> menuOpen(24), 3000));
        assertSame(SC.txt[23], game().leyenda_menu);
        pick(d, 24, 0);
        title(d);
    }

    @Test
    public void pausingAnEventOffersItsMenuAndTheSystemPauseWaitsForFire() {
        Device d = boot(null);
        pick(d, 18, 3);
        pick(d, 21, SKEET);
        pick(d, 20, 0);
        assertTrue(d.waitFor(() -> game() instanceof Skeet && game().vbottom != null && game().vbottom.texto == SC.txt[86], 10000));
        fire(d);
        assertTrue(d.waitFor(() -> game().estado_jugar == 1, 5000));
        d.tap(40, canvas().touchbar_y + 28); // left soft
        assertTrue(d.waitFor(() -> menuOpen(26), 3000));
        // The menu pauses the event, and its first option is text 17.
        assertTrue(game().ispaused);
        assertSame(SC.txt[17], game().opciones_menu[0]);
        pick(d, 26, 1); // the instructions again
        assertTrue(d.waitFor(() -> game().estado_jugar == 0, 3000));
        assertSame(SC.txt[11], game().vbottom.texto);
        fire(d);
        pick(d, 26, 2); // sound
        // Option 2 turns sound off and stays in the menu, and the first option's text becomes 16.
        assertTrue(d.waitFor(() -> !SC.hay_sonido && menuOpen(26), 3000));
        assertSame(SC.txt[16], game().opciones_menu[0]);
        pick(d, 26, 3);
        // Option 3 asks to quit, and option 1 there leads back to the pause menu.
        pick(d, 24, 1); // no: back to the pause menu
        pick(d, 26, 0); // resume
        assertTrue(d.waitFor(() -> !game().ispaused && game().estado_jugar == 1, 3000));

        d.pause(); // the system's: text 113 on black until fire
        d.waitMs(300);
        assertEquals(0, rgb(d, 5, 5));
        assertTrue(lit(d, 0, SC.MDCH - 8, SC.DCW, 16));
        // Key 13 leaves nokia_pause set; only fire clears it.
        press(d, 13);
        assertTrue(CommonCanvas.nokia_pause);
        press(d, FIRE);
        assertFalse(CommonCanvas.nokia_pause);
        d.resume();
        pick(d, 26, 3); // the pause menu the system's pause opened; quit
        assertSame(SC.txt[23], game().leyenda_menu);
        pick(d, 24, 0);
        title(d);

        // in a tournament, right soft, then exit the game
        nineDone();
        pick(d, 18, 1);
        assertTrue(d.waitFor(() -> list() != null, 8000));
        press(d, FIRE);
        assertTrue(d.waitFor(() -> game() instanceof Skeet && game().vbottom != null && game().vbottom.texto == SC.txt[86], 10000));
        fire(d);
        assertTrue(d.waitFor(() -> game().estado_jugar == 1, 5000));
        back(d);
        // In a tournament the pause menu offers option 4. Its confirmation, with legend text 22,
        // ends the app instead of returning to the title.
        pick(d, 26, 4);
        assertTrue(d.waitFor(() -> menuOpen(24), 3000));
        assertSame(SC.txt[22], game().leyenda_menu);
        pick(d, 24, 0);
        // The test passes once the device reports that the app has exited.
        assertTrue(d.waitFor(d::exited, 5000));
        d.quit();
    }
}
