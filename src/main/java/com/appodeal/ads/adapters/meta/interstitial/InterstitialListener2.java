/*
 * Translates SDK interstitial events into calls on the mediation interstitial callback: load
 * success and failure, click, impression reported as shown, and dismissal reported as closed. On a
 * load error or a dismissal, the SDK ad is destroyed before the callback fires.
 */
package com.appodeal.ads.adapters.meta.interstitial;

import com.appodeal.ads.adapters.meta.MetaNetwork;
import com.appodeal.ads.unified.UnifiedInterstitialCallback;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public final class InterstitialListener2 implements InterstitialAdListener {

    public final UnifiedInterstitialCallback callback;

    public InterstitialListener2(UnifiedInterstitialCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onError(Ad ad, AdError error) {
        if (ad != null) {
            ad.destroy();
        }

        if (error != null) {
            callback.printError(error.getErrorMessage(), error.getErrorCode());
        }

        // mapError is called even when error is null, so every error event ends in a load-failure
        // report.
        callback.onAdLoadFailed(MetaNetwork.mapError(error));
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        callback.onAdLoaded();
    }

    @Override
    public final void onAdClicked(Ad ad) {
        callback.onAdClicked();
    }

    @Override
    public final void onLoggingImpression(Ad ad) {
        // The impression log, not onInterstitialDisplayed, is what the callback counts as shown.
        callback.onAdShown();
    }

    @Override
    public final void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public final void onInterstitialDismissed(Ad ad) {
        if (ad != null) {
            ad.destroy();
        }

        callback.onAdClosed();
    }
}
