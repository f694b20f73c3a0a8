/*
 * Declares a source of playback position in microseconds, its playback parameters and a
 * skipped-silence flag.
 */
package unnamed;

import androidx.media3.common.PlaybackParameters;

public interface PlaybackPositionSource {

    boolean hasSkippedSilenceSinceLastCall();

    PlaybackParameters getPlaybackParameters();

    long getPositionUs();

    void setPlaybackParameters(PlaybackParameters playbackParameters);

}
