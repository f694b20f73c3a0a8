/*
 * Extends the shared Bigo listener for rewarded ads by storing each loaded ad back into the owning
 * BigoRewardedAd so its show method can use it.
 */
package com.appodeal.ads.adapters.bigo_ads.rewarded;

import androidx.annotation.NonNull;

import com.appodeal.ads.adapters.bigo_ads.unified.BigoAdListener;
import com.appodeal.ads.unified.UnifiedRewardedCallback;

import sg.bigo.ads.api.Ad;
import sg.bigo.ads.api.RewardVideoAd;

public final class BigoRewardedListener extends BigoAdListener {
    public final BigoRewardedAd rewardedAd;

    public BigoRewardedListener(
            @NonNull BigoRewardedAd rewardedAd,
            @NonNull UnifiedRewardedCallback rewardedCallback) {
        super(rewardedCallback);
        this.rewardedAd = rewardedAd;
    }

    @Override
    public final void onAdLoaded(@NonNull Ad ad) {
        RewardVideoAd rewardVideoAd = (RewardVideoAd) ad;
        // Revenue and load are reported through the superclass before the ad is stored on the
        // owner.
        super.onAdLoaded(rewardVideoAd);
        this.rewardedAd.rewardVideoAd = rewardVideoAd;
    }

}
