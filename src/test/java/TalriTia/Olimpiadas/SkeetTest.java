package TalriTia.Olimpiadas;

import java.io.File;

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
    @Test
    public void explore() throws Exception {
        Device d = Device.start(null);
        String[] steps = System.getProperty("e3steps", "w3000,s0").split(",");
        for (String s : steps) {
            char c = s.charAt(0);
            String a = s.substring(1);
            if (c == 'w') d.waitMs(Integer.parseInt(a));
            if (c == 'k') { d.key(Integer.parseInt(a)); d.waitMs(150); }
            if (c == 'r') { String[] xy = a.split("x"); for (int i = 0; i < Integer.parseInt(xy[1]); i++) { d.key(Integer.parseInt(xy[0])); d.waitMs(150); } }
            if (c == 't') { String[] xy = a.split("x"); d.tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1])); d.waitMs(100); }
            if (c == 's') d.shot(new File("/tmp/e3/shots/" + a + ".png"));
            if (c == 'p') System.out.println("E3 " + a + " " + probe());
            if (c == 'f') { Skeet k = (Skeet) juego(); while (!shoot(d, k)) d.waitMs(10); }
            if (c == 'e') { Esgrima e = (Esgrima) juego(); long t0 = System.currentTimeMillis(); while (!e.completed && System.currentTimeMillis() - t0 < Integer.parseInt(a)) fence(d, e); System.out.println("E3 bout done in " + (System.currentTimeMillis() - t0) + " " + e.puntos_p1 + "-" + e.puntos_p2 + " gano " + e.gano); }
            if (c == 'S') { Esgrima e = (Esgrima) juego(); int want = Integer.parseInt(a); while (!e.completed && e.p1.estado != want && e.p2.estado != want) fence(d, e); d.shot(new File("/tmp/e3/shots/st" + a + ".png")); System.out.println("E3 shot " + probe()); }
            if (c == 'g') practice(d, Integer.parseInt(a));
            if (c == 'a') { Skeet k = (Skeet) juego(); long t0 = System.currentTimeMillis(); while (!k.completed && System.currentTimeMillis() - t0 < Integer.parseInt(a)) if (!shoot(d, k)) d.waitMs(15); System.out.println("E3 skeet done in " + (System.currentTimeMillis() - t0) + " hit " + k.hit + " gano " + k.gano); }
        }
        d.quit();
    }

    static Juego juego() {
        return SC.gamecanvas == null ? null : ((OlimpiadasCanvas) SC.gamecanvas).juego;
    }

    /** From start-up through main menu -> practice -> event n -> level 1, to the event's intro screen. */
    static Juego practice(Device d, int n) {
        while (!(juego() instanceof IntroGUI && SC.txt != null && juego().menu_actual == SC.txt[18])) {
            d.key(12);
            d.waitMs(300);
        }
        pick(d, 18, 3);
        pick(d, 21, n);
        pick(d, 20, 0);
        d.waitFor(() -> juego() != null && !(juego() instanceof IntroGUI) && juego().fondo != null && juego().fondo.fixed_sprites != null, 10000);
        d.waitMs(300);
        return juego();
    }

    /** Moves menu text id down to option pos and picks it. */
    static void pick(Device d, int id, int pos) {
        d.waitFor(() -> juego().menu_actual == SC.txt[id], 3000);
        while (juego().posmenu < pos) {
            int at = juego().posmenu;
            d.key(15);
            d.waitFor(() -> juego().posmenu != at, 1000);
        }
        d.key(12);
        d.waitFor(() -> juego() == null || juego().menu_actual != SC.txt[id], 3000);
    }

    /** Fires at the first flying disc well inside a zone; tells whether it fired. */
    static boolean shoot(Device d, Skeet k) {
        if (k.estado_juego != 2 || k.balas == 0) return false;
        for (int i = 0; i < k.numdiscos; i++) {
            SpriteAnimado s = k.discos[i];
            int zx = zone(k.zonasx, s.posx - k.fondo.camx), zy = zone(k.zonasy, s.posy - k.fondo.camy);
            if (s.estado == 0 && s.enabled && zx >= 0 && zy >= 0) {
                d.key(8 + 3 * zy + zx);
                d.waitMs(Integer.getInteger("e3after", 60));
                return true;
            }
        }
        return false;
    }

    /** Parries the rival's wind-up, ripostes after a parry, attacks from 130 to 139 px, backs off under 116. */
    static void fence(Device d, Esgrima e) {
        int dif = e.p2.posx - e.p1.posx, me = e.p1.estado;
        boolean free = me == 0 || me == 2 || me == 3;
        int code = me == 17 ? 12 : !free ? 0 : e.tipo_frame[e.p2.frame] == 2 && e.p2.estado != 12 ? 9 : dif >= 130 && dif <= 139 ? 12 : dif < 116 ? 11 : 0;
        if (code != 0) d.key(code);
        d.waitMs(20);
        String st = e.p1.estado + "/" + e.p2.estado;
        if (Boolean.getBoolean("e3trace") && !st.equals(last)) System.out.println("E3 t " + st + " dif " + (e.p2.posx - e.p1.posx) + " at " + e.p1.posx + " key " + code + " " + e.puntos_p1 + "-" + e.puntos_p2);
        last = st;
    }

    static String last;

    static int zone(int[] edges, int v) {
        for (int z = 0; z < 3; z++) if (v > edges[z] + 12 && v < edges[z + 1] - 12) return z;
        return -1;
    }

    static String probe() {
        Juego j = ((OlimpiadasCanvas) SC.gamecanvas).juego;
        if (j == null) return "no juego";
        String r = j.getClass().getSimpleName() + " estado_juego=" + j.estado_juego + " jugar=" + j.estado_jugar + " completed=" + j.completed + " cam=" + (j.fondo != null ? j.fondo.camx + "," + j.fondo.camy : "");
        if (j instanceof Skeet) { Skeet k = (Skeet) j; r += " wave=" + k.poswave + " hit=" + k.hit + "/" + k.total + " balas=" + k.balas + " flaco=" + k.flaco.estado;
            for (int i = 0; i < k.numdiscos; i++) r += " d" + i + "=" + k.discos[i].estado + "@" + k.discos[i].posx + "," + k.discos[i].posy + java.util.Arrays.toString(k.data_disco[i]); }
        if (j instanceof Esgrima) { Esgrima e = (Esgrima) j; r += " p1=" + e.p1.estado + "/" + e.p1.frame + "@" + e.p1.posx + " p2=" + e.p2.estado + "/" + e.p2.frame + "@" + e.p2.posx + " score=" + e.puntos_p1 + "-" + e.puntos_p2; }
        return r;
    }
}
