package device;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Stands in for the phone's media player: Robolectric's, which also tells the device each sound it starts. */
@Implements(MediaPlayer.class)
public class DevicePlayer extends ShadowMediaPlayer {
    @Implementation
    @Override
    protected void start() {
        super.start();
        // Unlike MediaPlayer.start, this also reports each started sound to the current Device.
        Device.played(getSourceResId(), isLooping());
    }
}
