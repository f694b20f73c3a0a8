/*
 * Loads a Bigo rewarded video for a slot id and shows it later, reporting to the mediation
 * callback. load creates one BigoRewardedListener that acts as the load listener and, in show, as
 * the interaction listener; that listener stores the loaded ad into rewardVideoAd. show works only
 * after a successful load, and onDestroy releases the ad and drops both references.
 */
package com.appodeal.ads.adapters.bigo_ads.rewarded;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.appodeal.ads.AdUnitParams;
import com.appodeal.ads.ShowError;
import com.appodeal.ads.adapters.bigo_ads.BigoAdsUnitParams;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedRewarded;
import com.appodeal.ads.unified.UnifiedRewardedCallback;

import sg.bigo.ads.api.RewardVideoAd;
import sg.bigo.ads.api.RewardVideoAdLoader;
import sg.bigo.ads.api.RewardVideoAdRequest;

public final class BigoRewardedAd extends UnifiedRewarded {

    /**
     * Created anew on each load and reused by show, so show-time events go to the callback passed
     * to load, not to the one passed to show.
     */
    public BigoRewardedListener listener;
    public RewardVideoAd rewardVideoAd;

    @Override
    public void load(
            @NonNull ContextProvider contextProvider,
            @NonNull UnifiedAdParams adParams,
            @NonNull AdUnitParams adUnitParams,
            @NonNull UnifiedAdCallback adCallback) {
        BigoAdsUnitParams unitParams = (BigoAdsUnitParams) adUnitParams;
        UnifiedRewardedCallback callback = (UnifiedRewardedCallback) adCallback;

        listener = new BigoRewardedListener(this, callback);

        RewardVideoAdRequest request = new RewardVideoAdRequest.Builder()
                .withSlotId(unitParams.slotId)
                .build();

        new RewardVideoAdLoader.Builder()
                .withAdLoadListener(listener)
                .build()
                .loadAd(request);
    }

    @Override
    public void onDestroy() {
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
        }
        rewardVideoAd = null;
        listener = null;
    }

    @Override
    public void show(@NonNull Activity activity, @NonNull UnifiedFullscreenAdCallback callback) {
        // A missing ad (load not finished, failed, or destroyed) or an expired one fails through
        // the show callback without touching the SDK.
        if (rewardVideoAd == null || rewardVideoAd.isExpired()) {
            callback.onAdShowFailed(ShowError.NetworkShowError.ErrorDuringShow.INSTANCE);
            return;
        }
        rewardVideoAd.setAdInteractionListener(listener);
        rewardVideoAd.show();
    }
}
