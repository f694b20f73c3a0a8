/*
 * Static helpers that take an ExoMediaDrm: closeSession and getKeyStatusList throw
 * UnsupportedOperationException on every call, and attach returns without doing anything.
 */
package unnamed;

import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.drm.ExoMediaDrm;

import java.util.List;

public abstract class DrmSessionHelper {
    public static void closeSession(ExoMediaDrm media, byte[] sessionId) {
        throw new UnsupportedOperationException();
    }

    public static List getKeyStatusList(ExoMediaDrm media) {
        throw new UnsupportedOperationException();
    }

    public static void attach(ExoMediaDrm media, byte[] sessionId, PlayerId playerId) {
    }
}
