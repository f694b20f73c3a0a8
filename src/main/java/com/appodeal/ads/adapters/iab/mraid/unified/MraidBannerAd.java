/*
 * Listener for a banner view: once the MRAID view is ready, it reports the view to the banner
 * callback together with the height given at construction.
 */
package com.appodeal.ads.adapters.iab.mraid.unified;

import com.appodeal.ads.unified.UnifiedBannerCallback;

import unnamed.MraidAdView;

public final class MraidBannerAd extends MraidViewAdListener {
    public final int height;

    public MraidBannerAd(UnifiedBannerCallback callback, MraidAdParams mraidAdParams, int height) {
        super(callback, mraidAdParams);
        this.height = height;
    }

    @Override
    public void onReady(MraidAdView banner) {
        ((UnifiedBannerCallback) callback).onAdLoaded(banner, height);
    }
}
