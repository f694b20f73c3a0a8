/*
 * Runs Mintegral full-screen interstitials through MBNewInterstitialHandler. load builds the
 * handler from the application context plus the placement and unit ids, attaches a
 * MintegralInterstitialListener that reports load and show events, applies the mute setting, and
 * starts loading. The handler is kept in a field; show plays it only when the SDK reports it
 * ready, and onDestroy drops the reference.
 */
package com.appodeal.ads.adapters.mintegral.interstitial;

import android.app.Activity;

import com.appodeal.ads.AdUnitParams;
import com.appodeal.ads.ShowError;
import com.appodeal.ads.adapters.mintegral.MintegralAdParams;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedInterstitial;
import com.appodeal.ads.unified.UnifiedInterstitialCallback;
import com.appodeal.ads.unified.UnifiedInterstitialParams;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;

public final class MintegralInterstitial extends UnifiedInterstitial {

    public MBNewInterstitialHandler handler;

    @Override
    public void load(ContextProvider contextProvider, UnifiedAdParams params, AdUnitParams adUnitParams, UnifiedAdCallback callback) {
        UnifiedInterstitialParams interstitialParams = (UnifiedInterstitialParams) params;
        MintegralAdParams adNetworkParams = (MintegralAdParams) adUnitParams;
        UnifiedInterstitialCallback interstitialCallback = (UnifiedInterstitialCallback) callback;
        MBNewInterstitialHandler handler = new MBNewInterstitialHandler(contextProvider.getApplicationContext(), adNetworkParams.placementId, adNetworkParams.unitId);
        // The listener is attached before load, so no event from this load is missed.
        handler.setInterstitialVideoListener(new MintegralInterstitialListener(interstitialCallback));
        // 1 plays the video muted, 2 with sound
        handler.playVideoMute(adNetworkParams.mute ? 1 : 2);
        handler.load();
        // The handler is stored after loading starts, and show and onDestroy both use this
        // reference.
        this.handler = handler;
    }

    @Override
    public void onDestroy() {
        // Only the reference is cleared. After this, show reports a show failure because the
        // handler is null.
        handler = null;
    }

    @Override
    public void show(Activity activity, UnifiedFullscreenAdCallback callback) {
        UnifiedInterstitialCallback interstitialCallback = (UnifiedInterstitialCallback) callback;
        // A null handler or one that is not ready leads to ErrorDuringShow instead of a show call.
        if (handler != null && handler.isReady()) {
            handler.show();
        } else {
            interstitialCallback.onAdShowFailed(ShowError.NetworkShowError.ErrorDuringShow.INSTANCE);
        }
    }
}
