/*
 * Translates Bigo load and interaction events into calls on one mediation fullscreen callback.
 * Load outcomes arrive through onAdLoaded or onError, while impression, click, close, reward and
 * show errors map one-to-one onto callback methods. Only onAdLoaded is not final, so subclasses
 * can extend the load step.
 */
package com.appodeal.ads.adapters.bigo_ads.unified;

import androidx.annotation.NonNull;

import com.appodeal.ads.ShowError;
import com.appodeal.ads.adapters.bigo_ads.BigoAdsNetwork;
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;

import java.util.Objects;

import sg.bigo.ads.api.Ad;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.RewardAdInteractionListener;

public abstract class BigoAdListener
        implements AdLoadListener, AdInteractionListener, RewardAdInteractionListener {

    public final UnifiedFullscreenAdCallback callback;

    public BigoAdListener(UnifiedFullscreenAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdLoaded(@NonNull Ad ad) {
        // A missing bid yields null data, and that null is passed to both calls; revenue is
        // reported before the load itself.
        ImpressionLevelData impressionLevelData = ImpressionLevelMapper.map(ad.getBid());
        callback.onAdRevenueReceived(impressionLevelData);
        callback.onAdLoaded(impressionLevelData);
    }

    @Override
    public final void onError(@NonNull AdError error) {
        callback.printError(error.getMessage(), error.getCode());
        callback.onAdLoadFailed(BigoAdsNetwork.Companion.mapError(error));
    }

    @Override
    public final void onAdImpression() {
        callback.onAdShown();
    }

    @Override
    public final void onAdClicked() {
        callback.onAdClicked();
    }

    @Override
    public final void onAdOpened() {}

    @Override
    public final void onAdClosed() {
        callback.onAdClosed();
    }

    @Override
    public final void onAdError(@NonNull AdError error) {
        callback.printError(error.getMessage(), error.getCode());
        // Show errors keep the SDK message and code; requireNonNull throws if the message is null,
        // so onAdShowFailed is then not reached.
        callback.onAdShowFailed(new ShowError.NetworkShowError.ErrorOnCallback(Objects.requireNonNull(error.getMessage()), error.getCode()));
    }

    @Override
    public final void onAdRewarded() {
        callback.onAdFinished();
    }

}
