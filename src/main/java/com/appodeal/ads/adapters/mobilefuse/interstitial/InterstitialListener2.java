/*
 * Turns each interstitial SDK event into a call on the unified interstitial callback. Most events
 * pass straight through. Errors are logged, mapped to a LoadingError and then split into show or
 * load failures by that value's ordinal. A finished load builds impression data from the ad the
 * adapter holds and reports it as revenue before reporting the load itself.
 */
package com.appodeal.ads.adapters.mobilefuse.interstitial;

import com.appodeal.ads.ShowError;
import com.appodeal.ads.adapters.mobilefuse.MobileFuseErrorMapper;
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedInterstitialCallback;
import com.renlarix.sdk.AdError;
import com.renlarix.sdk.RenlaRixInterstitialAd;

import java.util.Objects;

/**
 * Relays RenlaRix interstitial events to the unified callback. It holds the adapter so that
 * onAdLoaded can read the ad instance the adapter stored.
 */
public final class InterstitialListener2 implements RenlaRixInterstitialAd.Listener {

    /**
     * Used only in onAdLoaded, through its interstitialAd field.
     */
    public final InterstitialAdapter adapter;
    public final UnifiedInterstitialCallback callback;

    public InterstitialListener2(InterstitialAdapter adapter, UnifiedInterstitialCallback callback) {
        this.adapter = adapter;
        this.callback = callback;
    }

    @Override
    public final void onAdClicked() {
        callback.onAdClicked();
    }

    @Override
    public final void onAdClosed() {
        callback.onAdClosed();
    }

    @Override
    public final void onAdError(AdError error) {
        // The raw SDK message and code are logged before mapping, whatever the mapper returns.
        callback.printError(error.getErrorMessage(), error.getErrorCode());
        LoadingError loadingError = MobileFuseErrorMapper.toLoadingError(error);
        // ordinal 14 is handled as a show failure, everything else as a load failure
        switch (loadingError.ordinal()) {
            case 14:
                // The show failure carries the SDK's message and code; requireNonNull throws
                // NullPointerException if the message is null.
                callback.onAdShowFailed(new ShowError.NetworkShowError.ErrorOnCallback(Objects.requireNonNull(error.getErrorMessage()), error.getErrorCode()));
                break;
            default:
                // Every other mapped value is passed on unchanged as the load failure.
                callback.onAdLoadFailed(loadingError);
        }
    }

    @Override
    public final void onAdExpired() {
        callback.onAdExpired();
    }

    @Override
    public final void onAdLoaded() {
        // Reads the adapter's stored ad, so it relies on load having already assigned that field.
        ImpressionLevelData impressionLevelData = MobileFuseErrorMapper.createImpressionLevelData(adapter.interstitialAd);
        // Both calls receive the same ImpressionLevelData instance, with revenue reported first.
        callback.onAdRevenueReceived(impressionLevelData);
        callback.onAdLoaded(impressionLevelData);
    }

    @Override
    public final void onAdNotFilled() {
        // An unfilled request goes straight to NoFill without passing through the error mapper.
        callback.onAdLoadFailed(LoadingError.NoFill);
    }

    @Override
    public final void onAdRendered() {
        // The render event is what marks the ad as shown.
        callback.onAdShown();
    }
}
