/*
 * Turns an AppLovin MAX MREC load into calls on the unified MREC callback: optional waterfall info
 * first, then revenue, then the loaded view. Unlike the banner listener it passes no size, and the
 * base class is given the same callback and unit id.
 */
package com.appodeal.ads.adapters.applovin_max.mrec;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.ads.MaxAdView;
import com.appodeal.ads.adapters.applovin_max.MaxAdListenerBase;
import com.appodeal.ads.adapters.applovin_max.ext.MaxAdExtensions;
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData;
import com.appodeal.ads.unified.UnifiedMrecCallback;

public final class MaxMrecListener extends MaxAdListenerBase {

    public final MaxAdView adView;
    public final UnifiedMrecCallback listener;
    public final String adUnitId;

    public MaxMrecListener(
            @NonNull MaxAdView adView,
            @NonNull UnifiedMrecCallback listener,
            @NonNull String adUnitId
    ) {
        super(listener, adUnitId);
        this.adView = adView;
        this.listener = listener;
        this.adUnitId = adUnitId;
    }

    @Override
    public void onAdLoaded(@NonNull MaxAd ad) {
        // One impression data object feeds both the revenue report and the loaded event.
        ImpressionLevelData data = MaxAdExtensions.toImpressionLevelData(ad, adUnitId);
        MaxAdWaterfallInfo adWaterfallInfo = ad.getWaterfall();
        // Skipped when MAX supplies no waterfall.
        if (adWaterfallInfo != null) {
            listener.onAdditionalInfoLoaded(MaxAdExtensions.toAdditionalInfo(adWaterfallInfo));
        }
        listener.onAdRevenueReceived(data);
        listener.onAdLoaded(adView, data);
    }
}
