/*
 * Forwards LevelPlay interstitial events to Appodeal's unified interstitial callback, turning ad
 * info into impression data and errors into load or show errors. Revenue is reported on load, on
 * display and on each ad info change, so the callback may receive it several times for one ad. The
 * only state is the callback passed to the constructor.
 */
package com.appodeal.ads.adapters.level_play.interstitial;

import androidx.annotation.NonNull;

import com.appodeal.ads.ShowError;
import com.appodeal.ads.adapters.level_play.ext.LevelPlayConverters;
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData;
import com.appodeal.ads.unified.UnifiedInterstitialCallback;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;

import java.util.Objects;

public final class InterstitialListener2 implements LevelPlayInterstitialAdListener {

    public final UnifiedInterstitialCallback callback;

    public InterstitialListener2(UnifiedInterstitialCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onAdLoaded(@NonNull LevelPlayAdInfo adInfo) {
        // One conversion serves both the revenue report and the load notice, and revenue goes out
        // first.
        ImpressionLevelData impressionData = LevelPlayConverters.toImpressionData(adInfo);
        callback.onAdRevenueReceived(impressionData);
        callback.onAdLoaded(impressionData);
    }

    @Override
    public final void onAdLoadFailed(@NonNull LevelPlayAdError adError) {
        callback.printError(adError.getErrorMessage(), adError.getErrorCode());
        callback.onAdLoadFailed(LevelPlayConverters.toLoadError(adError));
    }

    @Override
    public final void onAdDisplayed(@NonNull LevelPlayAdInfo adInfo) {
        // Revenue is sent again before onAdShown, because the ad info at display time can differ
        // from the one seen at load.
        callback.onAdRevenueReceived(LevelPlayConverters.toImpressionData(adInfo));
        callback.onAdShown();
    }

    /**
     * LevelPlay passes the error before the ad info here, the reverse of the banner listener's
     * order.
     */
    @Override
    public final void onAdDisplayFailed(
            @NonNull LevelPlayAdError adError,
            @NonNull LevelPlayAdInfo adInfo
    ) {
        callback.printError(adError.getErrorMessage(), adError.getErrorCode());
        // A null error message makes requireNonNull throw before onAdShowFailed is reached.
        callback.onAdShowFailed(new ShowError.NetworkShowError.ErrorOnCallback(
                Objects.requireNonNull(adError.getErrorMessage()),
                adError.getErrorCode()
        ));
    }

    @Override
    public final void onAdClicked(@NonNull LevelPlayAdInfo adInfo) {
        callback.onAdClicked();
    }

    @Override
    public final void onAdClosed(@NonNull LevelPlayAdInfo adInfo) {
        callback.onAdClosed();
    }

    @Override
    public final void onAdInfoChanged(@NonNull LevelPlayAdInfo adInfo) {
        // Each change in ad info produces a fresh revenue report.
        callback.onAdRevenueReceived(LevelPlayConverters.toImpressionData(adInfo));
    }
}
