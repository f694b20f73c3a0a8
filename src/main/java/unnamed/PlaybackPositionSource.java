package unnamed;

/**
 * Reports the playback position in microseconds and holds the current playback parameters.
 */
public interface PlaybackPositionSource {

    boolean hasSkippedSilenceSinceLastCall();

    PlaybackParameterSet getPlaybackParameters();

    long getPositionUs();

    void setPlaybackParameters(PlaybackParameterSet playbackParameters);

}
