/*
 * Listener for an MREC view: once the MRAID view is ready, it passes the view to the MREC
 * callback, and unlike the banner listener it reports no height.
 */
package com.appodeal.ads.adapters.iab.mraid.unified;

import com.appodeal.ads.unified.UnifiedMrecCallback;

import unnamed.MraidAdView;

public final class MraidMrecAd extends MraidViewAdListener {

    public MraidMrecAd(UnifiedMrecCallback callback, MraidAdParams mraidAdParams) {
        super(callback, mraidAdParams);
    }

    @Override
    public void onReady(MraidAdView banner) {
        ((UnifiedMrecCallback) callback).onAdLoaded(banner);
    }
}
