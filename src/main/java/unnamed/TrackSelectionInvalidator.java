/*
 * Listener for track-selection invalidation: capability changes fall back to the interface
 * default, and invalidation calls the static DownloadHelper.userId.
 */
package unnamed;

import androidx.media3.exoplayer.Renderer;
import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.media3.exoplayer.trackselection.TrackSelector;

public final class TrackSelectionInvalidator implements TrackSelector.InvalidationListener {

    @Override
    public void onRendererCapabilitiesChanged(Renderer renderer) {
        TrackSelector.InvalidationListener.super.onRendererCapabilitiesChanged(renderer);
    }

    @Override
    public final void onTrackSelectionsInvalidated() {
        DownloadHelper.userId();
    }
}
