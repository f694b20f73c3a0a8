/*
 * Forwards media-view events from the Mintegral SDK to the unified native callback. Only a
 * finished redirection is reported, as a click, and every other event is ignored.
 */
package com.appodeal.ads.adapters.mintegral.native_ad;

import com.appodeal.ads.unified.UnifiedNativeCallback;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.OnMBMediaViewListener;

public final class MintegralMediaViewListener implements OnMBMediaViewListener {

    /**
     * Set once at construction; onFinishRedirection is the only method here that uses it.
     */
    public final UnifiedNativeCallback callback;

    public MintegralMediaViewListener(UnifiedNativeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onVideoStart() {
        // Do nothing
    }

    /**
     * The click is counted when the redirection finishes, not when it starts or when the video is
     * clicked, so a failed redirection reports no click.
     */
    @Override
    public void onFinishRedirection(Campaign campaign, String s) {
        callback.onAdClicked();
    }

    @Override
    public void onRedirectionFailed(Campaign campaign, String s) {
        // Do nothing
    }

    @Override
    public void onVideoAdClicked(Campaign campaign) {
        // Do nothing
    }

    @Override
    public void onStartRedirection(Campaign campaign, String s) {
        // Do nothing
    }

    @Override
    public void onEnterFullscreen() {
        // Do nothing
    }

    @Override
    public void onExitFullscreen() {
        // Do nothing
    }
}
