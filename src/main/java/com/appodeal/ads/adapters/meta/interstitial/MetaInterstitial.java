/*
 * Loads a fullscreen interstitial through the SDK and shows it later on request. load replaces the
 * interstitialAd field with a new ad and attaches an InterstitialListener2, which reports load,
 * click, impression and close events. show is only useful after a successful load, and onDestroy
 * releases the ad and clears the field.
 */
package com.appodeal.ads.adapters.meta.interstitial;

import android.app.Activity;

import com.appodeal.ads.AdUnitParams;
import com.appodeal.ads.ShowError;
import com.appodeal.ads.adapters.meta.MetaAdParams;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedInterstitial;
import com.appodeal.ads.unified.UnifiedInterstitialCallback;
import com.facebook.ads.InterstitialAd;

public final class MetaInterstitial extends UnifiedInterstitial {

    public InterstitialAd interstitialAd;

    @Override
    public final void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public final void load(ContextProvider contextProvider, UnifiedAdParams params, AdUnitParams adUnitParams, UnifiedAdCallback adCallback) {
        MetaAdParams adParams = (MetaAdParams) adUnitParams;
        UnifiedInterstitialCallback callback = (UnifiedInterstitialCallback) adCallback;
        // Only the application context is used to build the ad; show does not use its activity
        // argument.
        interstitialAd = new InterstitialAd(contextProvider.getApplicationContext(), adParams.placementId);
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(new InterstitialListener2(callback))
                        .build()
        );
    }

    @Override
    public final void show(Activity activity, UnifiedFullscreenAdCallback adCallback) {
        UnifiedAdCallback callback = (UnifiedInterstitialCallback) adCallback;
        // Three checks guard the show: the ad exists, it has finished loading, and it has not been
        // invalidated. A null field, a pending load or an invalidated ad each report
        // ErrorDuringShow instead of showing.
        if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
            interstitialAd.show();
        } else {
            callback.onAdShowFailed(ShowError.NetworkShowError.ErrorDuringShow.INSTANCE);
        }
    }
}
