/*
 * Forwards LevelPlay banner view events to Appodeal's unified banner callback, converting each ad
 * info or error through LevelPlayConverters. The callback and the banner view passed at
 * construction are the only state. Revenue is reported both on load and on display, and a
 * successful display sends no separate shown event.
 */
package com.appodeal.ads.adapters.level_play.banner;

import androidx.annotation.NonNull;

import com.appodeal.ads.ShowError;
import com.appodeal.ads.adapters.level_play.ext.LevelPlayConverters;
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener;

import java.util.Objects;

public final class BannerListener2 implements LevelPlayBannerAdViewListener {

    public final UnifiedBannerCallback callback;
    public final LevelPlayBannerAdView adView;

    public BannerListener2(UnifiedBannerCallback callback, LevelPlayBannerAdView adView) {
        this.callback = callback;
        this.adView = adView;
    }

    @Override
    public final void onAdLoaded(@NonNull LevelPlayAdInfo adInfo) {
        // The height is read from the size set on the held view rather than from adInfo, and is
        // sent to the callback together with that view.
        LevelPlayAdSize adSize = adView.getAdSize();
        ImpressionLevelData impressionData = LevelPlayConverters.toImpressionData(adInfo);
        // Revenue is sent before the load notice, and both use the same converted impression data.
        callback.onAdRevenueReceived(impressionData);
        callback.onAdLoaded(adView, adSize.getHeight(), impressionData);
    }

    @Override
    public final void onAdLoadFailed(@NonNull LevelPlayAdError adError) {
        // The raw message and code are logged first, then converted into a load error for the
        // callback.
        callback.printError(adError.getErrorMessage(), adError.getErrorCode());
        callback.onAdLoadFailed(LevelPlayConverters.toLoadError(adError));
    }

    @Override
    public final void onAdDisplayed(@NonNull LevelPlayAdInfo adInfo) {
        callback.onAdRevenueReceived(LevelPlayConverters.toImpressionData(adInfo));
    }

    @Override
    public final void onAdDisplayFailed(
            @NonNull LevelPlayAdInfo adInfo,
            @NonNull LevelPlayAdError adError
    ) {
        callback.printError(adError.getErrorMessage(), adError.getErrorCode());
        // requireNonNull throws NullPointerException when LevelPlay gives no message, so a show
        // failure is never passed on with a null message.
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
