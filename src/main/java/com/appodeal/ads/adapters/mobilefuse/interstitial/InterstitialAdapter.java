/*
 * Loads and shows a full-screen interstitial from the network SDK for the unified interstitial
 * framework. load builds the ad on the application context with the placement and mute settings,
 * attaches an InterstitialListener2 that reports results to the callback, starts loading and keeps
 * the ad in a field. show reads that field and displays the ad only when it reports itself loaded.
 * onDestroy clears the field, so a later show reports a show failure.
 */
package com.appodeal.ads.adapters.mobilefuse.interstitial;

import android.app.Activity;

import com.appodeal.ads.ShowError;
import com.appodeal.ads.adapters.mobilefuse.MobileFuseParams;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.unified.UnifiedInterstitial;
import com.appodeal.ads.unified.UnifiedInterstitialCallback;
import com.appodeal.ads.unified.UnifiedInterstitialParams;
import com.renlarix.sdk.RenlaRixInterstitialAd;

public final class InterstitialAdapter extends UnifiedInterstitial<MobileFuseParams> {

    /**
     * Null before load and after onDestroy; InterstitialListener2 reads it in onAdLoaded to build
     * impression data.
     */
    public RenlaRixInterstitialAd interstitialAd;

    @Override
    public final void load(ContextProvider contextProvider, UnifiedInterstitialParams params, MobileFuseParams adUnitParams, UnifiedInterstitialCallback callback) {
        RenlaRixInterstitialAd interstitialAd = new RenlaRixInterstitialAd(contextProvider.getApplicationContext(), adUnitParams.placementId);
        interstitialAd.setMuted(adUnitParams.muted);
        interstitialAd.setListener(new InterstitialListener2(this, callback));
        interstitialAd.loadAd();
        // Stored so that show and the listener's onAdLoaded can reach this instance.
        this.interstitialAd = interstitialAd;
    }

    @Override
    public final void onDestroy() {
        this.interstitialAd = null;
    }

    @Override
    public final void show(Activity activity, UnifiedInterstitialCallback callback) {
        RenlaRixInterstitialAd interstitialAd = this.interstitialAd;
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.showAd();
        } else {
            // A missing or not-yet-loaded ad is reported as a show error rather than skipped, so
            // the caller learns the show did not happen.
            callback.onAdShowFailed(ShowError.NetworkShowError.ErrorDuringShow.INSTANCE);
        }
    }
}
