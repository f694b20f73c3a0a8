/*
 * Static no-op counterparts of Player.Listener callbacks. Each method takes the listener first,
 * then that callback's parameters, and returns without reading either, so a call changes neither
 * the listener nor any player. Some names occur twice as overloads, which Java selects by the
 * static argument types. The empty bodies never dereference anything, so null arguments do not
 * throw here.
 */
package unnamed;

import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.List;

public abstract class PlayerListenerDispatch {
    public static void onAudioSessionIdChanged(Player.Listener arg, int audioSessionId) {
    }

    public static void onAudioAttributesChanged(Player.Listener arg, AudioAttributes audioAttributes) {
    }

    public static void onVolumeChanged(Player.Listener arg, float volume) {
    }

    public static void onDeviceVolumeChanged(Player.Listener arg, int volume, boolean muted) {
    }

    public static void onVideoSizeChanged(Player.Listener arg, VideoSize videoSize) {
    }

    public static void onSurfaceSizeChanged(Player.Listener arg, int width, int height) {
    }

    public static void onRenderedFirstFrame(Player.Listener arg) {
    }

    /**
     * Raw List overload: a bare null second argument is ambiguous with the CueGroup overload and
     * does not compile, so callers must cast it.
     */
    public static void onCues(Player.Listener arg, List cues) {
    }

    /**
     * Chosen whenever the second argument's static type is CueGroup.
     */
    public static void onCues(Player.Listener arg, CueGroup cueGroup) {
    }

    public static void onMetadata(Player.Listener arg, Metadata metadata) {
    }

    public static void onSkipSilenceEnabledChanged(Player.Listener arg, boolean skipSilenceEnabled) {
    }

    public static void onDeviceInfoChanged(Player.Listener arg, DeviceInfo deviceInfo) {
    }

    /**
     * The reason code is ignored, so values outside the library's constants are accepted silently.
     */
    public static void onPlayWhenReadyChanged(Player.Listener arg, boolean playWhenReady, int reason) {
    }

    public static void onMediaMetadataChanged(Player.Listener arg, MediaMetadata mediaMetadata) {
    }

    public static void onPlaylistMetadataChanged(Player.Listener arg, MediaMetadata mediaMetadata) {
    }

    public static void onSeekBackIncrementChanged(Player.Listener arg, long seekBackIncrementMs) {
    }

    public static void onSeekForwardIncrementChanged(Player.Listener arg, long seekForwardIncrementMs) {
    }

    public static void onMaxSeekToPreviousPositionChanged(Player.Listener arg, long maxSeekToPreviousPositionMs) {
    }

    public static void onTrackSelectionParametersChanged(Player.Listener arg, TrackSelectionParameters parameters) {
    }

    public static void onIsLoadingChanged(Player.Listener arg, boolean isLoading) {
    }

    public static void onAvailableCommandsChanged(Player.Listener arg, Player.Commands availableCommands) {
    }

    /**
     * Receives playWhenReady and playbackState together; it does not call onPlayWhenReadyChanged
     * or onPlaybackStateChanged, which are empty as well.
     */
    public static void onPlayerStateChanged(Player.Listener arg, boolean playWhenReady, int playbackState) {
    }

    /**
     * Gets the player and the batched events object but inspects neither, so nothing is dispatched
     * per event.
     */
    public static void onEvents(Player.Listener arg, Player player, Player.Events events) {
    }

    public static void onIsPlayingChanged(Player.Listener arg, boolean isPlaying) {
    }

    /**
     * The timeline and reason are ignored, so a null timeline passes without error.
     */
    public static void onTimelineChanged(Player.Listener arg, Timeline timeline, int reason) {

    }

    public static void onTracksChanged(Player.Listener arg, Tracks tracks) {
    }

    /**
     * Four-argument overload with both positions; the two-argument one below takes only the
     * reason, and neither forwards to the other.
     */
    public static void onPositionDiscontinuity(Player.Listener arg, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    public static void onSeekProcessed(Player.Listener arg) {
    }

    public static void onLoadingChanged(Player.Listener arg, boolean isLoading) {
    }

    public static void onPlaybackStateChanged(Player.Listener arg, int state) {
    }

    public static void onPlaybackSuppressionReasonChanged(Player.Listener arg, int reason) {
    }

    public static void onMediaItemTransition(Player.Listener arg, MediaItem item, int reason) {
    }

    /**
     * onPlayerError and onPlayerErrorChanged both accept a PlaybackException; neither reads it, so
     * passing null does not throw.
     */
    public static void onPlayerError(Player.Listener arg, PlaybackException error) {
    }

    public static void onPlayerErrorChanged(Player.Listener arg, PlaybackException error) {
    }

    public static void onPositionDiscontinuity(Player.Listener arg, int reason) {
    }

    public static void onPlaybackParametersChanged(Player.Listener arg, PlaybackParameters playbackParameters) {
    }

    public static void onRepeatModeChanged(Player.Listener arg, int repeatMode) {
    }

    public static void onShuffleModeEnabledChanged(Player.Listener arg, boolean shuffleModeEnabled) {
    }
}
