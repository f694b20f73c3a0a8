/*
 * Loads one RenlaRix banner for the resumed activity, using 728x90 when the params call for a
 * leaderboard and 320x50 otherwise. Auto-refresh is turned off, and a RenlaRixBannerListener
 * receives the callback, the ad and the chosen size. The ad is kept so onDestroy can destroy it.
 * With no resumed activity, the load fails as no fill.
 */
package com.appodeal.ads.adapters.mobilefuse.banner;

import android.app.Activity;

import com.appodeal.ads.adapters.mobilefuse.MobileFuseParams;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedBanner;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.appodeal.ads.unified.UnifiedBannerParams;
import com.renlarix.sdk.RenlaRixBannerAd;

/**
 * Loads a single RenlaRix banner at leaderboard or standard size.
 */
public final class RenlaRixBannerLoader extends UnifiedBanner<MobileFuseParams> {

    public RenlaRixBannerAd bannerAd;

    @Override
    public void load(ContextProvider contextProvider, UnifiedBannerParams unifiedBannerParams, MobileFuseParams requestParams, UnifiedBannerCallback unifiedBannerCallback) {
        Activity activity = contextProvider.getResumedActivity();
        if (activity != null) {
            RenlaRixBannerAd.AdSize bannerAdSize = unifiedBannerParams.needLeaderBoard(activity) ? RenlaRixBannerAd.AdSize.BANNER_728x90 : RenlaRixBannerAd.AdSize.BANNER_320x50;
            RenlaRixBannerAd ad = new RenlaRixBannerAd(activity, requestParams.login, bannerAdSize);
            ad.setAutorefreshEnabled(false);
            // The listener is given the same size that was used to build the ad.
            ad.setListener(new RenlaRixBannerListener(unifiedBannerCallback, ad, bannerAdSize));
            ad.setMuted(requestParams.userId);
            ad.loadAd();
            // Kept once loadAd has started, so onDestroy can release it even if the load has not
            // finished.
            this.bannerAd = ad;
        } else {
            unifiedBannerCallback.onAdLoadFailed(LoadingError.NoFill);
        }
    }

    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        // Cleared after destroy, so a second onDestroy call does nothing.
        bannerAd = null;
    }
}
