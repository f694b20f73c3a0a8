/*
 * Loads and shows a rewarded ad from the SDK for the unified rewarded framework, in the same way
 * as the interstitial adapter. load builds the ad on the application context with the placement
 * and mute settings, attaches a RewardedListener that is given this adapter, starts loading and
 * stores the ad. show displays the ad only when it is present and reports itself loaded, and
 * otherwise reports a show error. onDestroy drops the reference without destroying the ad.
 */
package com.appodeal.ads.adapters.mobilefuse.rewarded;

import android.app.Activity;

import com.appodeal.ads.ShowError;
import com.appodeal.ads.adapters.mobilefuse.MobileFuseParams;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.unified.UnifiedRewarded;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.appodeal.ads.unified.UnifiedRewardedParams;
import com.renlarix.sdk.RenlaRixRewardedAd;

public final class RewardedAdapter extends UnifiedRewarded<MobileFuseParams> {

    /**
     * Null before load and after onDestroy; RewardedListener receives this adapter and so can
     * reach this public field.
     */
    public RenlaRixRewardedAd rewardedAd;

    @Override
    public final void load(ContextProvider contextProvider, UnifiedRewardedParams params, MobileFuseParams adUnitParams, UnifiedRewardedCallback callback) {
        // Built on the application context, so unlike the MREC and native adapters this load does
        // not check for a resumed activity.
        RenlaRixRewardedAd rewardedAd = new RenlaRixRewardedAd(contextProvider.getApplicationContext(), adUnitParams.placementId);

        rewardedAd.setMuted(adUnitParams.muted);
        rewardedAd.setListener(new RewardedListener(this, callback));
        rewardedAd.loadAd();
        this.rewardedAd = rewardedAd;
    }

    @Override
    public final void onDestroy() {
        this.rewardedAd = null;
    }

    @Override
    public final void show(Activity activity, UnifiedRewardedCallback callback) {
        RenlaRixRewardedAd rewardedAd = this.rewardedAd;
        if (rewardedAd != null && rewardedAd.isLoaded()) {
            rewardedAd.showAd();
        } else {
            // Covers both a destroyed adapter and an ad that has not finished loading or failed to
            // load.
            callback.onAdShowFailed(ShowError.NetworkShowError.ErrorDuringShow.INSTANCE);
        }
    }
}
