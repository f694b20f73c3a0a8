/*
 * Receives playback lifecycle callbacks for a StreamItem: prepare, start, pause, resume, stop,
 * finish and release. It also covers buffering start and end, position, volume and mute, and track
 * or playback-parameter changes, and every callback names the affected item.
 */
package unnamed;

public interface StreamEventListener {
    void onPaused(StreamItem item);

    void onTrackChanged(StreamItem item, PlaybackParams params);

    void onBufferingStarted(StreamItem item);

    void onFinished(StreamItem item);

    void onPlaybackParamsChanged(StreamItem item, PlaybackParams params);

    void onPositionChanged(StreamItem item, long position);

    void onReleased(StreamItem item);

    void onMuteChanged(StreamItem item, boolean muted);

    void onStopped(StreamItem item);

    void onStarted(StreamItem item);

    void onResumed(StreamItem item);

    void onVolumeChanged(StreamItem item, float volume);

    void onPrepared(StreamItem item);

    void onBufferingEnded(StreamItem item);
}
