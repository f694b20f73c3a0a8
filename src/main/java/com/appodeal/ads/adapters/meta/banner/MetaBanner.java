/*
 * Loads a banner through the SDK's AdView, choosing between a 90-high and a 50-high size, and
 * keeps that view until destroyed. load fills adSize and then adView before the request starts,
 * and BannerAdListener2 reads both fields when loading succeeds. onDestroy releases the view and
 * clears both fields.
 */
package com.appodeal.ads.adapters.meta.banner;

import android.content.Context;

import com.appodeal.ads.AdUnitParams;
import com.appodeal.ads.adapters.meta.MetaAdParams;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedBanner;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.appodeal.ads.unified.UnifiedBannerParams;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public final class MetaBanner extends UnifiedBanner {

    public AdView adView;
    public AdSize adSize;

    @Override
    public final void onDestroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        adSize = null;
    }

    @Override
    public final void load(ContextProvider contextProvider, UnifiedAdParams params, AdUnitParams adUnitParams, UnifiedAdCallback adCallback) {
        UnifiedBannerParams unifiedBannerParams = (UnifiedBannerParams) params;
        MetaAdParams adParams = (MetaAdParams) adUnitParams;
        UnifiedBannerCallback callback = (UnifiedBannerCallback) adCallback;
        Context applicationContext = contextProvider.getApplicationContext();
        // needLeaderBoard decides from the application context; true picks BANNER_HEIGHT_90,
        // otherwise BANNER_HEIGHT_50.
        if (unifiedBannerParams.needLeaderBoard(applicationContext)) {
            adSize = AdSize.BANNER_HEIGHT_90;
        } else {
            adSize = AdSize.BANNER_HEIGHT_50;
        }

        adView = new AdView(applicationContext, adParams.placementId, adSize);
        // The listener is given this instance rather than the view, so it reads adView and adSize
        // only when the load callback arrives.
        adView.loadAd(
                adView.buildLoadAdConfig()
                        .withAdListener(new BannerAdListener2(this, callback))
                        .build()
        );
    }
}
