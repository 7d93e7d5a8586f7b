/*
 * Tests the skeet event in two ways. One is a full practice run on a started device, where shoot
 * aims keys at flying discs. The others are checks on an instance built by loaded, with discs
 * placed by hand and key states fed to handleInput. menu, practice and pick move through the menus
 * with fire and down keys, waiting on juego(), the event the canvas is running. zone and mid
 * convert between screen positions and the three-by-three grid bounded by zonasx and zonasy, which
 * both the number keys and the touch grid use.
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

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceSurfaceView.class, DevicePlayer.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkeetTest {
    /** Practice, skeet, level 1: keys 1-9 fire at the discs of all nine waves, then the results. */
    @Test
    public void practiceSkeetPlaysToItsResults() {
        Device d = Device.start(null);
        Skeet k = (Skeet) practice(d, 2);
        // Key 12, fire, leaves the intro screen and starts the waves.
        d.key(12);
        // A 150 s wall-clock cap lets a stuck event fail the assert below instead of hanging the
        // run.
        long end = System.currentTimeMillis() + 150000;
        while (!k.completed && System.currentTimeMillis() < end)
            if (!shoot(d, k)) d.waitMs(15);
        assertTrue("the event ends", k.completed);
        assertEquals(9, k.poswave);
        assertEquals(27, k.total);
        assertTrue("won with " + k.hit, k.gano && k.hit >= 19);
        // The first five characters are the hits as two digits, then the total: 7 hits would read
        // "07-27".
        assertEquals(String.format("%02d-27", k.hit), new String(k.medio_muestra, 0, 5));
        assertTrue(d.waitFor(() -> k.estado_jugar == 2, 5000));
        d.waitMs(500);
        assertEquals("" + k.hit, new String(SC.p1result).trim());
        d.key(12);
        assertTrue("back to the menu", d.waitFor(() -> juego() instanceof IntroGUI, 10000));
        d.quit();
    }

    /** Each key 1-9, and a tap in each cell of the touch grid, breaks the disc in its zone only. */
    @Test
    public void eachCellBreaksTheDiscInItsZoneOnly() throws Exception {
        Device d = Device.start(null);
        Skeet k = loaded(d);
        // An anonymous CommonCanvas with an empty paint turns key and pointer events into
        // key-state bits without drawing anything.
        CommonCanvas pad = new CommonCanvas() { void paint(Graphics g) { } };
        pad.touchbar_y = SC.gamecanvas.touchbar_y;
        // PlaySkeet turns on the nine-cell touch grid that the taps below aim at.
        CommonCanvas.PlaySkeet = true;
        // This puts the event straight into play with every disc in use, so the loop can place all
        // maxdiscos of them.
        k.estado_juego = 2;
        k.numdiscos = k.maxdiscos;
        for (boolean touch : new boolean[] {false, true})
            for (int n = 1; n <= 9; n++) {
                // disc 0 in zone n, the others in seven of the other zones
                for (int i = 0, z = n; i < k.maxdiscos; i++, z = z % 9 + 1) {
                    k.discos[i].setEstado(0);
                    // Zone z sits in column (z - 1) % 3 and row (z - 1) / 3, so zone 6 is column
                    // 2, row 1. Adding the camera turns that screen centre into a scene position.
                    k.discos[i].setPosition(mid(k.zonasx, (z - 1) % 3) + k.fondo.camx, mid(k.zonasy, (z - 1) / 3) + k.fondo.camy);
                }
                if (touch) pad.pointerPressed(mid(k.zonasx, (n - 1) % 3), mid(k.zonasy, (n - 1) / 3));
                else pad.keyPressed(7 + n);
                // Key states are read once while the press is held, then the press is released and
                // the states read again. This way the next n starts with no bit left over.
                int keys = pad.getKeyStatesPub();
                pad.pointerReleased(0, 0);
                pad.keyReleased(7 + n);
                pad.getKeyStatesPub();
                int hit = k.hit;
                // One bullet is restored each time so the shot is never refused for lack of
                // ammunition.
                k.balas = 1;
                k.handleInput(keys);
                assertEquals((touch ? "tap " : "key ") + n, hit + 1, k.hit);
                // estado 1 marks the broken disc, and every other disc must still be at 0.
                for (int i = 0; i < k.maxdiscos; i++) assertEquals("disc " + i, i == 0 ? 1 : 0, k.discos[i].estado);
            }
        d.quit();
    }

    /** A disc that has spun past its animation shows the animation's last frame, not the frame after it. */
    @Test
    public void aLongFlownDiscKeepsItsSpinsLastFrame() throws Exception {
        Device d = Device.start(null);
        Skeet k = loaded(d);
        SpriteAnimado disc = k.discos[0];
        disc.setEstado(0);
        disc.setPosition(k.fondo.scenew / 2, 50);
        // A very large last value drives the spin far past its frame count, so the frame must stop
        // at the animation's final entry.
        k.animaDisco(disc, new int[] {0, -1, 0, 1000 * SC.largo_espacio}, 1);
        short[] spin = disc.animaciones[disc.animacion];
        assertEquals(spin[spin.length - 1], disc.frame);
        d.quit();
    }

    /** On a dense screen the grid's rows are 25 px lower, the bottom one to y 297. */
    @Test
    public void aDenseScreensBottomRowTakesItsShiftedTaps() {
        Device d = Device.start(null);
        CommonCanvas pad = new CommonCanvas() { void paint(Graphics g) { } };
        AbsoluteSummerSports.Density = 2;
        CommonCanvas.PlaySkeet = true;
        // With Density 2, y 285 lies in the shifted bottom row, which ends at 297, and x 50 lies
        // in its left cell, which sets P_SEVEN.
        pad.pointerPressed(50, 285);
        assertEquals(CommonCanvas.P_SEVEN, pad.getKeyStatesPub() & CommonCanvas.P_SEVEN);
        d.quit();
    }

    /** A skeet event of its own, its scene loaded, once the app has reached the main menu. */
    static Skeet loaded(Device d) throws Exception {
        menu(d);
        Skeet k = new Skeet();
        k.ventana_flotante = SC.getGadgetVentana();
        k.init();
        return k;
    }

    static int mid(int[] edges, int z) {
        // This gives the centre of zone z between edges z and z + 1. With edges {0, 100, 200,
        // 300}, zone 1 gives 150.
        return (edges[z] + edges[z + 1]) / 2;
    }

    /** Fires at the first flying disc well inside a zone; tells whether it fired. */
    static boolean shoot(Device d, Skeet k) {
        // The helper fires only while play runs (estado_juego 2) and bullets remain, so no key is
        // wasted.
        if (k.estado_juego != 2 || k.balas == 0) return false;
        for (int i = 0; i < k.numdiscos; i++) {
            SpriteAnimado s = k.discos[i];
            // Disc positions are scene coordinates, so subtracting the camera gives the screen
            // zone.
            int zx = zone(k.zonasx, s.posx - k.fondo.camx), zy = zone(k.zonasy, s.posy - k.fondo.camy);
            if (s.estado == 0 && s.enabled && zx >= 0 && zy >= 0) {
                // Keys 8 to 16 map to the zones row by row: zy 1 and zx 2 give key 13.
                d.key(8 + 3 * zy + zx);
                d.waitMs(60);
                return true;
            }
        }
        return false;
    }

    static int zone(int[] edges, int v) {
        // Only values more than 12 px inside a zone count, so a disc near a boundary is skipped
        // rather than shot from the wrong cell. Anywhere else gives -1.
        for (int z = 0; z < 3; z++) if (v > edges[z] + 12 && v < edges[z + 1] - 12) return z;
        return -1;
    }

    static Juego juego() {
        return SC.gamecanvas == null ? null : ((OlimpiadasCanvas) SC.gamecanvas).juego;
    }

    /** Fire through start-up (language, pages, sound question) until the main menu shows. */
    static void menu(Device d) {
        // The main menu is recognised by the identity of its text array, compared with ==, not by
        // its contents.
        while (!(juego() instanceof IntroGUI && SC.txt != null && juego().menu_actual == SC.txt[18])) {
            d.key(12);
            d.waitMs(300);
        }
    }

    /** Main menu -> practice -> event n -> level 1, to the event's intro screen. */
    static Juego practice(Device d, int n) {
        menu(d);
        // This picks menu 18 option 3, then menu 21 option n, then menu 20 option 0.
        pick(d, 18, 3);
        pick(d, 21, n);
        pick(d, 20, 0);
        // The wait ends once an event, not the intro, runs with its fixed sprites loaded.
        assertTrue(d.waitFor(() -> juego() != null && !(juego() instanceof IntroGUI) && juego().fondo != null
                && juego().fondo.fixed_sprites != null, 10000));
        d.waitMs(300);
        return juego();
    }

    /** Moves menu text id down to option pos and picks it. */
    static void pick(Device d, int id, int pos) {
        // Menus are told apart by the identity of their title text SC.txt[id].
        assertTrue(d.waitFor(() -> juego().menu_actual == SC.txt[id], 3000));
        // Key 15 only moves the cursor down, so pos must not be above the current option. Each
        // move is awaited so no press is dropped.
        while (juego().posmenu < pos) {
            int at = juego().posmenu;
            d.key(15);
            d.waitFor(() -> juego().posmenu != at, 1000);
        }
        d.key(12);
        // The pick is done once the menu changes or no game is running.
        d.waitFor(() -> juego() == null || juego().menu_actual != SC.txt[id], 3000);
    }
}
