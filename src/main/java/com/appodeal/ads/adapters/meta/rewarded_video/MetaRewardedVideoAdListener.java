/*
 * Translates Meta rewarded video listener events into the matching unified rewarded callback
 * calls, one to one: load, click, impression as shown, completion as finished, and close. Errors
 * are the only case that does extra work.
 */
package com.appodeal.ads.adapters.meta.rewarded_video;

import com.appodeal.ads.adapters.meta.MetaNetwork;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;

public final class MetaRewardedVideoAdListener implements RewardedVideoAdListener {

    public final UnifiedRewardedCallback callback;

    public MetaRewardedVideoAdListener(UnifiedRewardedCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        callback.onAdLoaded();
    }

    @Override
    public void onAdClicked(Ad ad) {
        callback.onAdClicked();
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // The impression logging event, not the start of display, is what the callback receives as
        // the ad being shown.
        callback.onAdShown();
    }

    @Override
    public void onRewardedVideoCompleted() {
        callback.onAdFinished();
    }

    @Override
    public void onRewardedVideoClosed() {
        callback.onAdClosed();
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // On any error the ad is destroyed first, and the SDK message and code are printed when an
        // error object is present. After that a load failure is always reported, mapped by
        // MetaNetwork.mapError, even when error is null.
        if (ad != null) {
            ad.destroy();
        }
        if (error != null) {
            callback.printError(error.getErrorMessage(), error.getErrorCode());
        }
        callback.onAdLoadFailed(MetaNetwork.mapError(error));
    }
}
