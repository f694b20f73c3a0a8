/*
 * Reports every MediaClock as unsupported: the argument is ignored and false is returned.
 */
package unnamed;

import androidx.media3.exoplayer.MediaClock;

public abstract class MediaClockUtils {

    public static boolean isSupported(MediaClock mediaClock) {
        return false;
    }
}
