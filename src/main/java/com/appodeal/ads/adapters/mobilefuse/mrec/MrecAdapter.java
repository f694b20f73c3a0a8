/*
 * Loads a 300x250 banner from the network SDK for the unified MREC framework. load needs a resumed
 * activity. Without one it fails at once with NoFill and creates no ad. With one it builds the
 * banner with autorefresh off and the mute setting, then attaches an MrecListener that holds the
 * banner and passes it to the callback once loaded. The banner is kept in a field so onDestroy can
 * destroy it and drop the reference.
 */
package com.appodeal.ads.adapters.mobilefuse.mrec;

import android.app.Activity;

import com.appodeal.ads.adapters.mobilefuse.MobileFuseParams;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedMrec;
import com.appodeal.ads.unified.UnifiedMrecCallback;
import com.appodeal.ads.unified.UnifiedMrecParams;
import com.renlarix.sdk.RenlaRixBannerAd;

public final class MrecAdapter extends UnifiedMrec<MobileFuseParams> {

    /**
     * Null until a load creates a banner, and null again after onDestroy.
     */
    public RenlaRixBannerAd bannerAd;

    public MrecAdapter() {

    }

    @Override
    public final void load(ContextProvider contextProvider, UnifiedMrecParams params, MobileFuseParams adUnitParams, UnifiedMrecCallback callback) {
        Activity activity = contextProvider.getResumedActivity();
        if (activity != null) {
            RenlaRixBannerAd bannerAd = new RenlaRixBannerAd(activity, adUnitParams.placementId, RenlaRixBannerAd.AdSize.BANNER_300x250);

            bannerAd.setAutorefreshEnabled(false);
            bannerAd.setMuted(adUnitParams.muted);
            bannerAd.setListener(new MrecListener(callback, bannerAd));
            bannerAd.loadAd();
            this.bannerAd = bannerAd;
        } else {
            // A missing resumed activity is reported with the same NoFill error that MrecListener
            // uses for an unfilled request.
            callback.onAdLoadFailed(LoadingError.NoFill);
        }
    }

    @Override
    public final void onDestroy() {
        // Copied into a local so the null check and destroy act on the same reference.
        RenlaRixBannerAd bannerAd = this.bannerAd;
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        this.bannerAd = null;
    }
}
