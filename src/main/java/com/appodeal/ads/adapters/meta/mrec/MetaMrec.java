/*
 * Loads a medium rectangle ad into the SDK's AdView at the fixed RECTANGLE_HEIGHT_250 size and
 * keeps the view in adView. MrecListener is given this instance and reads adView when the load
 * succeeds, so the field is assigned before loadAd runs. onDestroy destroys the view and nulls the
 * field.
 */
package com.appodeal.ads.adapters.meta.mrec;

import com.appodeal.ads.AdUnitParams;
import com.appodeal.ads.adapters.meta.MetaAdParams;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedMrec;
import com.appodeal.ads.unified.UnifiedMrecCallback;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public final class MetaMrec extends UnifiedMrec {

    public AdView adView;

    @Override
    public final void onDestroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public final void load(ContextProvider contextProvider, UnifiedAdParams params, AdUnitParams adUnitParams, UnifiedAdCallback adCallback) {
        MetaAdParams adParams = (MetaAdParams) adUnitParams;
        UnifiedMrecCallback callback = (UnifiedMrecCallback) adCallback;
        // Unlike the banner, the size is fixed and involves no check against the context.
        adView = new AdView(contextProvider.getApplicationContext(), adParams.placementId, AdSize.RECTANGLE_HEIGHT_250);
        adView.loadAd(
                adView.buildLoadAdConfig()
                        .withAdListener(new MrecListener(this, callback))
                        .build()
        );
    }
}
