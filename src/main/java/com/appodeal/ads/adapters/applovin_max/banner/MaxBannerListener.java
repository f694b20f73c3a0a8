/*
 * Turns an AppLovin MAX banner load into calls on the unified banner callback, sending optional
 * waterfall info, then revenue data, then the loaded view with its height. The base class receives
 * the same callback and unit id.
 */
package com.appodeal.ads.adapters.applovin_max.banner;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.appodeal.ads.adapters.applovin_max.MaxAdListenerBase;
import com.appodeal.ads.adapters.applovin_max.ext.MaxAdExtensions;
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData;
import com.appodeal.ads.unified.UnifiedBannerCallback;

public final class MaxBannerListener extends MaxAdListenerBase {

    public final MaxAdView adView;
    public final UnifiedBannerCallback listener;
    public final String adUnitId;

    public MaxBannerListener(
            @NonNull MaxAdView adView,
            @NonNull UnifiedBannerCallback listener,
            @NonNull String adUnitId
    ) {
        super(listener, adUnitId);
        this.adView = adView;
        this.listener = listener;
        this.adUnitId = adUnitId;
    }

    @Override
    public void onAdLoaded(@NonNull MaxAd ad) {
        // The callback receives only the height of this size.
        AppLovinSdkUtils.Size size = ad.getSize();
        ImpressionLevelData data = MaxAdExtensions.toImpressionLevelData(ad, adUnitId);
        MaxAdWaterfallInfo adWaterfallInfo = ad.getWaterfall();
        // Waterfall info is optional; when MAX returns none the callback gets no additional info.
        if (adWaterfallInfo != null) {
            listener.onAdditionalInfoLoaded(MaxAdExtensions.toAdditionalInfo(adWaterfallInfo));
        }
        // Revenue is reported before the loaded event, from the same impression data object.
        listener.onAdRevenueReceived(data);
        listener.onAdLoaded(adView, size.getHeight(), data);
    }
}
