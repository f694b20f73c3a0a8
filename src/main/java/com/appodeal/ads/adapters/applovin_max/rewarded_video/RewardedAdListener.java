/*
 * Handles AppLovin MAX rewarded ad events for Appodeal. The base class gets the callback and ad
 * unit id. This subclass adds only the reward event.
 */
package com.appodeal.ads.adapters.applovin_max.rewarded_video;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.appodeal.ads.adapters.applovin_max.RewardedAdBase;
import com.appodeal.ads.unified.UnifiedRewardedCallback;

public final class RewardedAdListener extends RewardedAdBase implements MaxRewardedAdListener {

    public final UnifiedRewardedCallback callback;

    public RewardedAdListener(UnifiedRewardedCallback callback, String adUnitId) {
        super(callback, adUnitId);
        this.callback = callback;
    }

    @Override
    public final void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        // The reward's amount and label are not passed on. Earning the reward is reported only as
        // the ad finishing.
        callback.onAdFinished();
    }
}
