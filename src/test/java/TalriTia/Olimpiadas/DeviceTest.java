package TalriTia.Olimpiadas;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import device.Device;
import device.DevicePlayer;
import device.DeviceSurfaceView;

/** The app on the device stand-in: keys, the pause overlay, storage between runs, the exit. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceSurfaceView.class, DevicePlayer.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceTest {
    Device d;

    @After
    public void quit() {
        if (d != null) d.quit();
    }

    /** Pixels of the game area (above the touch bar) that are not black, outside the band [y0, y1). */
    static int lit(Bitmap b, int y0, int y1) {
        int w = b.getWidth(), n = 0;
        int[] px = new int[w * SC.DCH];
        b.getPixels(px, 0, w, 0, 0, w, SC.DCH);
        for (int i = 0; i < px.length; i++)
            if ((i / w < y0 || i / w >= y1) && (px[i] & 0xffffff) != 0) n++;
        return n;
    }

    @Test
    public void aKeyReachesTheCanvas() {
        d = Device.start(null);
        d.down(13);
        assertTrue((AbsoluteSummerSports.canvas.keypressed & CommonCanvas.P_RIGHT) != 0);
        d.up(13);
        assertTrue((AbsoluteSummerSports.canvas.keyreleased & CommonCanvas.P_RIGHT) != 0
                || (AbsoluteSummerSports.canvas.keypressed & CommonCanvas.P_RIGHT) == 0);
    }

    @Test
    public void pauseShowsTheOverlayAndFireLeavesIt() {
        d = Device.start(null);
        assertTrue("splash drawn", d.waitFor(() -> SC.DCH > 0 && lit(d.screen(), 0, 0) > 1000, 30000));
        d.pause();
        assertTrue("overlay: black but its text line",
                d.waitFor(() -> lit(d.screen(), SC.MDCH - 15, SC.MDCH + 15) == 0 && lit(d.screen(), 0, 0) > 0, 30000));
        d.key(12);
        assertFalse(CommonCanvas.nokia_pause);
        assertTrue("the splash back", d.waitFor(() -> lit(d.screen(), SC.MDCH - 15, SC.MDCH + 15) > 1000, 30000));
    }

    @Test
    public void aSecondRunFindsWhatTheFirstSaved() throws Exception {
        File dir = Files.createTempDirectory("save").toFile();
        d = Device.start(dir);
        assertTrue("saved", d.waitFor(() -> new File(dir, "rms_cs").exists(), 30000));
        assertTrue("nothing was there to load", SC.show_tutorial);
        d.quit();
        d = Device.start(dir);
        assertTrue("the save is read", d.waitFor(() -> !SC.show_tutorial, 30000));
    }

    @Test
    public void theAppsExitIsSeen() {
        d = Device.start(null);
        Thread game = AbsoluteSummerSports.gameThread;
        d.quit();
        assertTrue(d.exited());
        assertFalse(game.isAlive());
    }
}
