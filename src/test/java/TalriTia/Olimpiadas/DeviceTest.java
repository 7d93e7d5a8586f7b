/*
 * Starts the app through Device in each test and checks it from outside. The checks cover key and
 * touch input reaching CommonCanvas, the pause overlay (by counting lit pixels on the screen
 * bitmap), saves surviving a restart in the same directory, the game thread ending on exit, and a
 * sound player being released. The @After hook quits the app even when an assertion fails, so each
 * test begins from a fresh start.
 */
package TalriTia.Olimpiadas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.MotionEvent;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;

import device.Device;
import device.DevicePlayer;
import device.DeviceSurfaceView;

/** The app on the device stand-in: keys, touches, the pause overlay, storage between runs, the exit, sounds. */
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
        // Only the top SC.DCH rows are read, and the alpha byte is masked off, so any colour but
        // black counts; an empty band such as 0, 0 counts the whole area.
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
        // Key 13 sets the P_RIGHT bit.
        assertTrue((AbsoluteSummerSports.canvas.keypressed & CommonCanvas.P_RIGHT) != 0);
        d.up(13);
        // After release, either the released bit is set or the pressed bit is clear; the test
        // accepts either.
        assertTrue((AbsoluteSummerSports.canvas.keyreleased & CommonCanvas.P_RIGHT) != 0
                || (AbsoluteSummerSports.canvas.keypressed & CommonCanvas.P_RIGHT) == 0);
    }

    @Test
    public void pauseShowsTheOverlayAndFireLeavesIt() {
        d = Device.start(null);
        // More than 1000 lit pixels is taken as the splash.
        assertTrue("splash drawn", d.waitFor(() -> SC.DCH > 0 && lit(d.screen(), 0, 0) > 1000, 30000));
        d.pause();
        assertTrue("overlay: black but its text line",
                d.waitFor(() -> lit(d.screen(), SC.MDCH - 15, SC.MDCH + 15) == 0 && lit(d.screen(), 0, 0) > 0, 30000));
        d.key(12);
        // FIRE, key 12, leaves the pause at once.
        assertFalse(CommonCanvas.nokia_pause);
        // Then more than 1000 pixels are lit outside the band again.
        assertTrue("the splash back", d.waitFor(() -> lit(d.screen(), SC.MDCH - 15, SC.MDCH + 15) > 1000, 30000));
    }

    @Test
    public void aSecondRunFindsWhatTheFirstSaved() throws Exception {
        File dir = Files.createTempDirectory("save").toFile();
        d = Device.start(dir);
        // RecordStore names its file rms_ plus the store's name, here cs.
        assertTrue("saved", d.waitFor(() -> new File(dir, "rms_cs").exists(), 30000));
        // show_tutorial is still true on the first run; the second run sets it false once the save
        // is read.
        assertTrue("nothing was there to load", SC.show_tutorial);
        d.quit();
        d = Device.start(dir);
        assertTrue("the save is read", d.waitFor(() -> !SC.show_tutorial, 30000));
    }

    @Test
    public void theAppsExitIsSeen() {
        d = Device.start(null);
        // A pause before the game thread's SC.initStatic meets no sound manager; quit once it has run.
        assertTrue("started", d.waitFor(() -> SC.smanager != null, 30000));
        Thread game = AbsoluteSummerSports.gameThread;
        d.quit();
        // exited reports the app's end, and the game thread has stopped too.
        assertTrue(d.exited());
        assertFalse(game.isAlive());
    }

    /** A touch of the given action; each finger an id, x and y. */
    static void touch(int action, int... fingers) {
        int n = fingers.length / 3;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = fingers[3 * i];
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = fingers[3 * i + 1];
            at[i].y = fingers[3 * i + 2];
        }
        // Built from the pointer arrays so each finger keeps its own id and index, then dispatched
        // through the activity.
        MotionEvent e = MotionEvent.obtain(0, 0, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
        AbsoluteSummerSports.midlet.dispatchTouchEvent(e);
        // recycle hands the event back to MotionEvent's pool.
        e.recycle();
    }

    /** Each finger is read at its index in the event: one left down after the first lifts, and a third one. */
    @Test
    public void eachFingerIsReadAtItsIndex() {
        d = Device.start(null);
        assertTrue(d.waitFor(() -> AbsoluteSummerSports.canvas.touchbar_y > 0, 30000));
        // A point 110 px below the touch bar's top, at x 280, presses fire; the shift places a
        // pointer's index inside the action.
        int fireY = AbsoluteSummerSports.canvas.touchbar_y + 110, shift = MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(MotionEvent.ACTION_DOWN, 0, 150, 100);
        // The second finger, at index 1, lands on fire.
        touch(MotionEvent.ACTION_POINTER_DOWN | 1 << shift, 0, 150, 100, 1, 280, fireY);
        assertTrue(CommonCanvas.touch_fire);
        // With no index bits, finger 0 lifts, so finger 1 is then at index 0.
        touch(MotionEvent.ACTION_POINTER_UP, 0, 150, 100, 1, 280, fireY);
        touch(MotionEvent.ACTION_MOVE, 1, 280, fireY);
        touch(MotionEvent.ACTION_UP, 1, 280, fireY);
        // Lifting finger 1, now at index 0, clears fire.
        assertFalse(CommonCanvas.touch_fire);
        touch(MotionEvent.ACTION_DOWN, 0, 150, 100);
        touch(MotionEvent.ACTION_POINTER_DOWN | 1 << shift, 0, 150, 100, 1, 150, 100);
        // The third finger, at index 2, lands on fire while the first two rest elsewhere.
        touch(MotionEvent.ACTION_POINTER_DOWN | 2 << shift, 0, 150, 100, 1, 150, 100, 2, 280, fireY);
        assertTrue(CommonCanvas.touch_fire);
    }

    /** A sound's player is stopped and let go when the next sound starts. */
    @Test
    public void aSoundsPlayerIsReleasedWhenTheNextStarts() {
        d = Device.start(null);
        SoundManager sound = new SoundManager();
        sound.playFX(1, 0);
        MediaPlayer first = sound.player;
        sound.playFX(2, 0);
        // END is the shadow's state once release has been called.
        assertEquals(ShadowMediaPlayer.State.END, ((ShadowMediaPlayer) Shadow.extract(first)).getState());
    }
}
