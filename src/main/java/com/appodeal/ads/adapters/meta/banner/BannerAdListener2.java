/*
 * Relays load results from the SDK's banner AdView to the mediation banner callback. The listener
 * holds the MetaBanner that created it, so on success it reads that banner's adView and adSize
 * fields, which load sets before the request starts. A failure destroys the ad, logs the SDK
 * message and code, then reports a mapped load error.
 */
package com.appodeal.ads.adapters.meta.banner;

import com.appodeal.ads.adapters.meta.MetaNetwork;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public final class BannerAdListener2 implements AdListener {

    public final MetaBanner banner;
    public final UnifiedBannerCallback callback;

    public BannerAdListener2(MetaBanner banner, UnifiedBannerCallback callback) {
        this.banner = banner;
        this.callback = callback;
    }

    @Override
    public final void onError(Ad ad, AdError error) {
        if (ad != null) {
            ad.destroy();
        }

        if (error != null) {
            callback.printError(error.getErrorMessage(), error.getErrorCode());
        }

        callback.onAdLoadFailed(MetaNetwork.mapError(error));
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        MetaBanner metaBanner = banner;
        // The height comes from the AdSize that load picked, so it follows the leaderboard check
        // made there.
        callback.onAdLoaded(metaBanner.adView, metaBanner.adSize.getHeight());
    }

    @Override
    public final void onAdClicked(Ad ad) {
        callback.onAdClicked();
    }

    @Override
    public final void onLoggingImpression(Ad ad) {

    }
}
