/*
 * Bridges a Google Mobile Ads rewarded load to the unified rewarded callback. A failure logs the
 * SDK message and code, then reports the mapped LoadingError. A loaded ad is accepted only if
 * impression-level data can be derived from its response info; without it the ad is discarded as
 * NoFill. An accepted ad gets a paid-event revenue listener and is stored in the shared container.
 * Only then is the callback told the load succeeded.
 */
package com.appodeal.ads.adapters.admobmediation.rewarded_video;

import com.appodeal.ads.adapters.admob.unified.UnifiedAdContainer;
import com.appodeal.ads.adapters.admob.unified.UnifiedAdRevenueListener;
import com.appodeal.ads.adapters.admob.unified.UnifiedAdmobNetwork;
import com.appodeal.ads.adapters.admobmediation.AdmobMediationAdapter;
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class AdmobRewardedLoadCallback extends RewardedAdLoadCallback {
    public final UnifiedRewardedCallback callback;
    /**
     * Receives the RewardedAd only on a successful, data-bearing load; failures and NoFill leave
     * it untouched.
     */
    public final UnifiedAdContainer container;

    public AdmobRewardedLoadCallback(UnifiedRewardedCallback callback, UnifiedAdContainer container) {
        this.callback = callback;
        this.container = container;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        callback.printError(loadAdError.getMessage(), loadAdError.getCode());
        callback.onAdLoadFailed(UnifiedAdmobNetwork.mapError(loadAdError));
    }

    @Override
    public void onAdLoaded(RewardedAd ad) {
        ResponseInfo responseInfo = ad.getResponseInfo();

        ImpressionLevelData impressionLevelData = AdmobMediationAdapter.getImpressionLevelData(responseInfo);
        // On this path no revenue listener is attached and the ad is not stored, so the discarded
        // ad reports nothing further through this callback.
        if (impressionLevelData == null) {
            LoadingError error = LoadingError.NoFill;
            callback.printError("Admob Mediation - custom event price limit reached", error.getCode());
            callback.onAdLoadFailed(error);
            return;
        }

        ad.setOnPaidEventListener(new UnifiedAdRevenueListener(callback, ad.getResponseInfo()));
        // Storing the ad before onAdLoaded means a synchronous reaction to the load already sees
        // the ad in the container.
        container.setAd(ad);
        callback.onAdLoaded(impressionLevelData);
    }
}
