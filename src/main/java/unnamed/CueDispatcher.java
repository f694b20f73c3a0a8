/*
 * Receives subtitle cues from the player as a TextOutput. A CueGroup is passed to
 * DownloadHelper.login, and a cue list goes to CueListenerHelper.dispatchCues together with this
 * dispatcher.
 */
package unnamed;

import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.media3.exoplayer.text.TextOutput;

import java.util.List;

public final class CueDispatcher implements TextOutput {
    @Override // androidx.media3.exoplayer.text.TextOutput
    public final void onCues(CueGroup cueGroup) {
        DownloadHelper.login(cueGroup);
    }

    @Override // androidx.media3.exoplayer.text.TextOutput
    public void onCues(List list) {
        CueListenerHelper.dispatchCues(this, list);
    }
}
