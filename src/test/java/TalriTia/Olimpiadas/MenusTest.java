/*
 * Boots the app, walks the language, disclaimer and sound screens to the main menu, then opens
 * each main-menu option by key presses: sound, language, exit, help, credits, high scores, new
 * game and practice. The static helpers boot, toMenu, title and pick are reused by the event
 * tests; pick waits for the menu whose text is SC.txt[text], steps posmenu to the option and
 * fires. Results are read straight from the canvas, the current Juego and SC, and colours from
 * rendered pixels.
 */
package TalriTia.Olimpiadas;

import static TalriTia.Olimpiadas.StartupTest.canvas;
import static TalriTia.Olimpiadas.StartupTest.in;
import static TalriTia.Olimpiadas.StartupTest.latin1;
import static TalriTia.Olimpiadas.StartupTest.press;
import static TalriTia.Olimpiadas.StartupTest.rgb;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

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

/** Each screen the main menu opens, driven by keys through the device stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceSurfaceView.class, DevicePlayer.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenusTest {
    // A fresh folder per test, so the second Device.start in the exit test reads back what the
    // first run stored.
    @Rule public TemporaryFolder storage = new TemporaryFolder();

    // Key codes sent through Device.key and press.
    static final int UP = 9, FIRE = 12, RIGHT = 13, DOWN = 15;

    static Juego game() { return canvas().juego; }

    // The folder goes straight to Device.start; tests that don't check what is stored pass null.
    static Device boot(File dir) {
        Device d = Device.start(dir);
        toMenu(d);
        return d;
    }

    /** From the start to the main menu: language, disclaimer pages, sound yes, the title. */
    static void toMenu(Device d) {
        // The first screen is the language question or, when a language is already stored, the
        // disclaimer; 60 s covers a slow first start.
        assertTrue(d.waitFor(() -> in(OlimpiadasCanvas.PREGUNTA_LANG) || in(OlimpiadasCanvas.DISCLAIMER), 60000));
        while (!in(OlimpiadasCanvas.PREGUNTA)) press(d, FIRE);
        while (in(OlimpiadasCanvas.PREGUNTA)) press(d, FIRE); // sound: yes
        title(d);
    }

    /** On the title screen: fire until the main menu opens. */
    static void title(Device d) {
        assertTrue(d.waitFor(() -> game() instanceof IntroGUI && ((IntroGUI) game()).tipo_juego == IntroGUI.INTRO, 10000));
        // Up to ten fire presses, each given 1.5 s to open menu 18, so a press lost while the
        // title sets up is retried.
        for (int i = 0; i < 10 && !menuOpen(18); i++) {
            press(d, FIRE);
            d.waitFor(() -> menuOpen(18), 1500);
        }
        assertTrue(menuOpen(18));
    }

    // Compares by identity: menu_actual must be the very array SC.txt[text], which also follows a
    // language switch since SC.txt is read each call.
    static boolean menuOpen(int text) {
        Juego j = game();
        return j != null && j.menu_display > 0 && j.menu_actual == SC.txt[text];
    }

    /** In the menu of that text, up or down to option, then fire. */
    static void pick(Device d, int text, int option) {
        assertTrue("menu " + text, d.waitFor(() -> menuOpen(text), 15000));
        // The 100 ms pause lets the menu settle before posmenu is read.
        d.waitMs(100);
        while (game().posmenu != option) press(d, game().posmenu < option ? DOWN : UP);
        press(d, FIRE);
    }

    /** The credits or help page set up and scrolling. */
    static boolean creditsUp() {
        // auxsprites being set marks that the page has finished its setup, not only that the state
        // was entered.
        return in(OlimpiadasCanvas.CREDITS) && canvas().auxsprites != null;
    }

    static void back(Device d) {
        // Taps x 280, 28 px below touchbar_y, then gives the tap 150 ms to be handled.
        d.tap(280, canvas().touchbar_y + 28);
        d.waitMs(150);
    }

    @Test
    public void mainMenuTogglesSoundSwitchesLanguageAndAsksBeforeExit() {
        Device d = boot(storage.getRoot());
        d.waitMs(300);
        // Option 0 of menu 18 starts as the very entry txt[17] and becomes txt[16] once option 2
        // turns sound off.
        assertSame(SC.txt[17], game().opciones_menu[0]); // "#0" shows sound on
        int music = d.sounds().size();
        pick(d, 18, 2);
        assertTrue(d.waitFor(() -> menuOpen(18) && !SC.hay_sonido, 3000));
        assertSame(SC.txt[16], game().opciones_menu[0]);
        pick(d, 18, 2);
        // Turning sound back on must start exactly one more sound.
        assertTrue(d.waitFor(() -> SC.hay_sonido && d.sounds().size() == music + 1, 3000));

        pick(d, 18, 6);
        // Option 6 switches to language 1, and the menu then equals that language's saved copy of
        // text 18.
        assertTrue(d.waitFor(() -> SC.language == 1 && menuOpen(18), 3000));
        assertArrayEquals(SC.txt_backup[1][18], game().menu_actual);

        // Option 8 opens menu 24 with legend txt[22]; option 1 there returns to menu 18, option 0
        // ends the app.
        pick(d, 18, 8);
        assertTrue(d.waitFor(() -> menuOpen(24), 3000));
        assertSame(SC.txt[22], game().leyenda_menu);
        pick(d, 24, 1); // no
        assertTrue(d.waitFor(() -> menuOpen(18), 3000));
        assertFalse(d.exited());
        pick(d, 18, 8);
        pick(d, 24, 0); // yes
        assertTrue(d.waitFor(d::exited, 5000));
        d.quit();

        // A second start on the same folder shows the disclaimer first and comes up in language 1,
        // so the choice was stored.
        Device again = Device.start(storage.getRoot());
        assertTrue(again.waitFor(() -> in(OlimpiadasCanvas.PREGUNTA_LANG) || in(OlimpiadasCanvas.DISCLAIMER), 60000));
        assertTrue(in(OlimpiadasCanvas.DISCLAIMER));
        assertEquals(1, SC.language);
        again.quit();
    }

    @Test
    public void helpOpensATopicsScrollingPageAndReturnsToThatTopic() {
        Device d = boot(null);
        pick(d, 18, 5);
        pick(d, 19, 3); // skeet
        assertTrue(d.waitFor(MenusTest::creditsUp, 5000));
        // The heading is read from heading_start up to its first N.
        assertEquals("skeet", latin1(canvas().heading).substring(canvas().heading_start).split("N")[0]);
        assertEquals(latin1(SC.getFormattedTxt(77)), latin1(canvas().mtxt));
        int scrolled = canvas().int_para_secuencias;
        d.waitMs(1500);
        // 1.5 s must advance the scroll counter by at least 15.
        assertTrue(canvas().int_para_secuencias >= scrolled + 15);
        // the running figures cross the tiled backdrop
        assertTrue(d.waitFor(() -> {
            for (SpriteAnimado s : canvas().auxsprites) if (s.posx > 20 && s.posx < SC.DCW - 20) return true;
            return false;
        }, 8000));
        press(d, FIRE);
        assertTrue(d.waitFor(() -> menuOpen(19), 5000));
        // Leaving help returns to the same topic, posmenu 3; option 0 then opens text 112.
        assertEquals(3, game().posmenu);
        pick(d, 19, 0);
        assertTrue(d.waitFor(MenusTest::creditsUp, 5000));
        assertEquals(latin1(SC.getFormattedTxt(112)), latin1(canvas().mtxt));
        d.quit();
    }

    @Test
    public void creditsScrollWithTheVersionUnderTheirHeading() {
        Device d = boot(null);
        pick(d, 18, 7);
        assertTrue(d.waitFor(MenusTest::creditsUp, 5000));
        String text = latin1(canvas().mtxt);
        assertTrue(text, text.contains("version 1.0.0   N"));
        assertEquals("credits", latin1(canvas().heading).substring(canvas().heading_start).split("N")[0]);
        d.waitMs(4000); // the first line has risen into the window
        assertTrue(canvas().int_para_secuencias > 50);
        press(d, FIRE);
        assertTrue(d.waitFor(() -> menuOpen(18), 5000));
        d.quit();
    }

    @Test
    public void highScoresShowMedalsAndScoresUntilFireOrBack() {
        Device d = boot(null);
        // Row 1 is seeded with score 4321 and 3 medals, then read back from the row's stat texts.
        SC.highscores[1] = 4321;
        SC.highscoresmedals[1] = 3;
        // Runs twice, leaving by FIRE then by back, both ending on menu 18.
        for (boolean viaBack : new boolean[] {false, true}) {
            pick(d, 18, 4);
            assertTrue(d.waitFor(() -> game() instanceof IntroGUI && ((IntroGUI) game()).tipo_juego == IntroGUI.HIGHSCORES, 5000));
            d.waitMs(500);
            GadgetVentana row = ((IntroGUI) game()).gventanas[1];
            assertEquals("second", latin1(row.stat[0]));
            assertEquals("000", latin1(row.stat[1])); // three medals of font 6
            assertEquals("4321", latin1(row.stat[2]));
            // The medal row's screen line must show gold, and row 0's none.
            assertTrue(gold(d, row.posy) > 0);
            assertEquals(0, gold(d, ((IntroGUI) game()).gventanas[0].posy));
            if (viaBack) back(d); else press(d, FIRE);
            assertTrue(d.waitFor(() -> menuOpen(18), 5000));
        }
        d.quit();
    }

    /** Pixels of the medal glyph's gold (tools/PackMenus) along the screen row y. */
    static int gold(Device d, int y) {
        int n = 0;
        // Counts exact 0xffc830 pixels across the full width DCW.
        for (int x = 0; x < SC.DCW; x++) if (rgb(d, x, y) == 0xffc830) n++;
        return n;
    }

    @Test
    public void newGameTakesDifficultyCountryThenTheEventList() {
        Device d = boot(null);
        pick(d, 18, 0);
        pick(d, 27, 2); // hard
        // Option 0 then option 2 of menu 27 set dificultad 2 and open the country grid, title 40.
        assertTrue(d.waitFor(() -> game() instanceof SeleccionGUI && game().estado_juego == 1, 5000));
        SeleccionGUI grid = (SeleccionGUI) game();
        assertEquals(40, grid.titulo);
        press(d, RIGHT);
        press(d, DOWN);
        // RIGHT then DOWN from the first flag selects flag 5, whose name txt[46] shows at the
        // bottom.
        assertEquals(5, grid.selected);
        assertSame(SC.txt[46], grid.vbottom.texto);
        // the selected flag's frame is the bright one
        d.waitMs(100);
        // Pixels just left of each flag: 31 px left of flag 5 must be the bright frame colour, 29
        // px left of flag 4 the normal one.
        assertEquals(0xffd040, rgb(d, grid.lineas_x[5] - 31, grid.lineas_y[5])); // PackMenus.SELECTED
        assertEquals(0x5a6a90, rgb(d, grid.lineas_x[4] - 29, grid.lineas_y[4])); // PackMenus.NORMAL
        press(d, FIRE);
        assertTrue(d.waitFor(() -> game() instanceof SeleccionGUI && ((SeleccionGUI) game()).titulo == 53 && game().estado_juego == 1, 5000));
        assertEquals(5, SC.p1_pais);
        assertEquals(2, SC.dificultad);
        SeleccionGUI list = (SeleccionGUI) game();
        // The event list holds 5 events; RIGHT selects SC.eventos[1], whose name is txt[54 +
        // event].
        assertEquals(5, list.cantidad_opciones);
        press(d, RIGHT);
        assertEquals(SC.eventos[1], list.getSelected());
        char[] name = list.vbottom.texto;
        assertSame(SC.txt[54 + SC.eventos[1]], name);
        // The name's last char is the starting level digit.
        assertEquals('3', name[name.length - 1]); // hard starts at level 3
        d.quit();
    }

    @Test
    public void practiceTakesEventThenLevelThenPlaysIt() {
        Device d = boot(null);
        pick(d, 18, 3);
        pick(d, 21, 5); // long jump
        pick(d, 20, 2); // level 3
        assertTrue(d.waitFor(() -> game() instanceof SaltoLargo && game().vbottom != null && game().vbottom.texto == SC.txt[86], 10000));
        // Level option 2 stores nivel 2 while the title ends in "3", so levels show one higher
        // than stored.
        assertEquals(2, game().nivel);
        assertSame(SC.txt[54 + 5], game().vtop.texto);
        assertTrue(latin1(game().vtop.texto).endsWith("3"));
        d.waitMs(300); // a key taken while the intro screen sets up waits to be let go
        press(d, FIRE);
        assertTrue(d.waitFor(() -> game().estado_jugar == 1, 5000));
        d.quit();
    }
}
