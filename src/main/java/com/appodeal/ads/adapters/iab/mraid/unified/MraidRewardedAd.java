/*
 * Rewarded listener: when the engine signals onItemClicked, it reports the ad as finished before
 * the base class reports it closed.
 */
package com.appodeal.ads.adapters.iab.mraid.unified;

import android.content.Context;

import com.appodeal.ads.unified.UnifiedRewardedCallback;

import unnamed.StateTarget;

public final class MraidRewardedAd extends MraidFullscreenAd {

    public MraidRewardedAd(Context context, UnifiedRewardedCallback callback, MraidAdParams adParam) {
        super(context, callback, adParam);
    }

    @Override
    public void onItemClicked(StateTarget creativeState) {
        ((UnifiedRewardedCallback) callback).onAdFinished();
        // Order matters here, because calling super first would report the close before the
        // finish.
        super.onItemClicked(creativeState);
    }
}
