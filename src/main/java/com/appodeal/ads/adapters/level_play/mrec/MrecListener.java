/*
 * Forwards LevelPlay banner view events for a medium rectangle to Appodeal's unified MREC
 * callback. It works like the banner listener, except that the load notice carries the view
 * without a height. Revenue is reported on load and on display, and a successful display sends no
 * shown event.
 */
package com.appodeal.ads.adapters.level_play.mrec;

import androidx.annotation.NonNull;

import com.appodeal.ads.ShowError;
import com.appodeal.ads.adapters.level_play.ext.LevelPlayConverters;
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData;
import com.appodeal.ads.unified.UnifiedMrecCallback;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener;

import java.util.Objects;

public final class MrecListener implements LevelPlayBannerAdViewListener {

    public final UnifiedMrecCallback callback;
    public final LevelPlayBannerAdView adView;

    public MrecListener(UnifiedMrecCallback callback, LevelPlayBannerAdView adView) {
        this.callback = callback;
        this.adView = adView;
    }

    @Override
    public final void onAdLoaded(@NonNull LevelPlayAdInfo adInfo) {
        // One conversion feeds both the revenue report and the load notice, which follow in that
        // order.
        ImpressionLevelData impressionLevelData = LevelPlayConverters.toImpressionData(adInfo);
        callback.onAdRevenueReceived(impressionLevelData);
        // Unlike the banner path, no size is read from the view, so the view goes to the callback
        // without a height.
        callback.onAdLoaded(adView, impressionLevelData);
    }

    @Override
    public final void onAdLoadFailed(@NonNull LevelPlayAdError adError) {
        // The message and code are logged before being converted into a load error.
        callback.printError(adError.getErrorMessage(), adError.getErrorCode());
        callback.onAdLoadFailed(LevelPlayConverters.toLoadError(adError));
    }

    @Override
    public final void onAdDisplayed(@NonNull LevelPlayAdInfo adInfo) {
        // Display only repeats the revenue report, and no shown callback follows.
        callback.onAdRevenueReceived(LevelPlayConverters.toImpressionData(adInfo));
    }

    @Override
    public final void onAdDisplayFailed(
            @NonNull LevelPlayAdInfo adInfo,
            @NonNull LevelPlayAdError adError
    ) {
        callback.printError(adError.getErrorMessage(), adError.getErrorCode());
        // requireNonNull throws when the error has no message, and onAdShowFailed is then skipped.
        callback.onAdShowFailed(new ShowError.NetworkShowError.ErrorOnCallback(
                Objects.requireNonNull(adError.getErrorMessage()),
                adError.getErrorCode()
        ));
    }

    @Override
    public final void onAdClicked(@NonNull LevelPlayAdInfo adInfo) {
        callback.onAdClicked();
    }


}
