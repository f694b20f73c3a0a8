/*
 * Base for MRAID banner formats that drives an MraidBannerAdapter built around this object, which
 * also serves as the factory for its view listeners. load sends the application context, params
 * and callback through MraidAdRouter with that adapter. Each load method the adapter overrides
 * checks the banner size before anything loads. Show preparation, clicks and finish call the
 * superclass before the adapter, and destroy goes only to the adapter.
 */
package com.appodeal.ads.adapters.iab.mraid.unified;

import android.app.Activity;

import com.appodeal.ads.AdUnitParams;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.unified.UnifiedBanner;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.appodeal.ads.unified.UnifiedBannerParams;
import com.appodeal.ads.unified.UnifiedViewAdCallback;
import com.appodeal.ads.unified.UnifiedViewAdParams;

public abstract class MraidBanner extends UnifiedBanner implements MraidViewAdFactory {
    public final MraidBannerAdapter bannerAdapter;

    public MraidBanner() {
        this.bannerAdapter = new MraidBannerAdapter(this);
    }

    @Override
    public void onPrepareToShow(Activity activity, UnifiedBannerParams unifiedBannerParams) {
        super.onPrepareToShow(activity, unifiedBannerParams);
        bannerAdapter.prepareToShow(activity, unifiedBannerParams);
    }

    @Override
    public void load(ContextProvider appodeal, UnifiedBannerParams unifiedBannerParams, AdUnitParams adUnitParams, UnifiedBannerCallback unifiedBannerCallback) {
        // The adUnitParams argument has to be an MraidAdParams, or the cast throws
        // ClassCastException.
        MraidAdRouter.route(appodeal.getApplicationContext(), unifiedBannerParams, (MraidAdParams) adUnitParams, unifiedBannerCallback, bannerAdapter);
    }

    @Override
    public void onClicked() {
        super.onClicked();
        bannerAdapter.onClicked();
    }

    @Override
    public void onFinished() {
        super.onFinished();
        bannerAdapter.onFinished();
    }

    @Override
    public void onDestroy() {
        bannerAdapter.onDestroy();
    }

    @Override
    public MraidViewAdListener createListener(UnifiedViewAdParams params, MraidAdParams mraidAdParams, UnifiedViewAdCallback callback) {
        // The listener receives the params' height so that onAdLoaded can report it with the view.
        return new MraidBannerAd((UnifiedBannerCallback) callback, mraidAdParams, mraidAdParams.height);
    }
}
