/*
 * Translates InMobi interstitial events into unified rewarded callback calls. On load success,
 * InMobi's metadata is mapped to impression-level data, which is reported as revenue and again
 * with the loaded event. A load failure logs InMobi's message and code and is always reported as
 * NoFill. Display, display failure, dismissal and click map to shown, show failed, closed and
 * clicked, and unlocked rewards map to finished.
 */
package com.appodeal.ads.adapters.inmobi.rewarded;

import com.appodeal.ads.ShowError;
import com.appodeal.ads.adapters.inmobi.InMobiRevenueMapper;
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import org.jetbrains.annotations.NotNull;

import java.util.Map;

public final class InMobiRewardedListener extends InterstitialAdEventListener {

    @NotNull
    public final UnifiedRewardedCallback callback;

    public InMobiRewardedListener(@NotNull UnifiedRewardedCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdLoadFailed(@NotNull InMobiInterstitial interstitialAd,
                               @NotNull InMobiAdRequestStatus status) {
        // The InMobi status is only logged; whatever its code, the failure reported is NoFill.
        callback.printError(status.getMessage(), status.getStatusCode());
        callback.onAdLoadFailed(LoadingError.NoFill);
    }

    @Override
    public void onAdLoadSucceeded(@NotNull InMobiInterstitial interstitialAd,
                                  @NotNull AdMetaInfo info) {
        // One mapped value serves both calls, with revenue reported before the loaded event.
        ImpressionLevelData impressionLevelData = InMobiRevenueMapper.mapRevenue(info);
        callback.onAdRevenueReceived(impressionLevelData);
        callback.onAdLoaded(impressionLevelData);
    }

    @Override
    public void onAdDisplayed(@NotNull InMobiInterstitial interstitialAd,
                              @NotNull AdMetaInfo info) {
        callback.onAdShown();
    }

    @Override
    public void onAdDisplayFailed(@NotNull InMobiInterstitial interstitialAd) {
        // This event carries no message or code, so the error is built without either.
        callback.onAdShowFailed(new ShowError.NetworkShowError.ErrorOnCallback());
    }

    @Override
    public void onAdDismissed(@NotNull InMobiInterstitial interstitialAd) {
        callback.onAdClosed();
    }

    @Override
    public void onAdClicked(@NotNull InMobiInterstitial interstitialAd,
                            @NotNull Map<Object, Object> params) {
        // The click params map is ignored.
        callback.onAdClicked();
    }

    @Override
    public void onRewardsUnlocked(@NotNull InMobiInterstitial interstitialAd,
                                  @NotNull Map<Object, Object> rewards) {
        // The reward contents are ignored. Only the fact that rewards were unlocked is reported,
        // as finished.
        callback.onAdFinished();
    }
}
