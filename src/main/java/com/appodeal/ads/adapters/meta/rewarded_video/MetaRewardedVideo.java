/*
 * Wraps a Meta rewarded video ad as a unified rewarded ad. load builds a RewardedVideoAd from the
 * application context and the placement id, keeps it in a field, and starts loading with a
 * MetaRewardedVideoAdListener that forwards SDK events to the unified callback. show and onDestroy
 * both work on that stored ad, so show can only play it after load has run and before onDestroy
 * clears it.
 */
package com.appodeal.ads.adapters.meta.rewarded_video;

import android.app.Activity;

import com.appodeal.ads.AdUnitParams;
import com.appodeal.ads.ShowError;
import com.appodeal.ads.adapters.meta.MetaAdParams;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedRewarded;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.appodeal.ads.unified.UnifiedRewardedParams;
import com.facebook.ads.RewardedVideoAd;

public final class MetaRewardedVideo extends UnifiedRewarded {

    public RewardedVideoAd rewardedVideoAd;

    @Override
    public void load(ContextProvider contextProvider, UnifiedAdParams params, AdUnitParams adUnitParams, UnifiedAdCallback callback) {
        UnifiedRewardedParams rewardedParams = (UnifiedRewardedParams) params;
        MetaAdParams adNetworkParams = (MetaAdParams) adUnitParams;
        UnifiedRewardedCallback rewardedCallback = (UnifiedRewardedCallback) callback;
        RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(contextProvider.getApplicationContext(), adNetworkParams.placementId);
        // The ad is stored before loadAd is called, so onDestroy can release it even while loading
        // is still in progress.
        this.rewardedVideoAd = rewardedVideoAd;
        rewardedVideoAd.loadAd(
                rewardedVideoAd
                        .buildLoadAdConfig()
                        .withAdListener(new MetaRewardedVideoAdListener(rewardedCallback))
                        .build()
        );
    }

    @Override
    public void onDestroy() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            // Nulling after destroy turns repeated onDestroy calls into no-ops, and a later show
            // reports a show failure instead of touching a destroyed ad.
            rewardedVideoAd = null;
        }
    }

    @Override
    public void show(Activity activity, UnifiedFullscreenAdCallback callback) {
        UnifiedRewardedCallback rewardedCallback = (UnifiedRewardedCallback) callback;
        // The ad is shown only when all three hold: it exists, it has finished loading, and the
        // SDK has not invalidated it. Any other case reports ErrorDuringShow through the callback.
        if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded() && !rewardedVideoAd.isAdInvalidated()) {
            rewardedVideoAd.show();
        } else {
            rewardedCallback.onAdShowFailed(ShowError.NetworkShowError.ErrorDuringShow.INSTANCE);
        }
    }
}
