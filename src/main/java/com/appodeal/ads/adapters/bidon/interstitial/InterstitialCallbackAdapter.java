/*
 * Forwards Bidon interstitial listener events to an Appodeal UnifiedInterstitialCallback. Bidon
 * auction info, errors and revenue values are converted through BidonAdUtils along the way. For
 * both load outcomes, additional info is reported before the load result.
 */
package com.appodeal.ads.adapters.bidon.interstitial;

import com.appodeal.ads.ShowError;
import com.appodeal.ads.adapters.bidon.ext.BidonAdUtils;
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData;
import com.appodeal.ads.unified.UnifiedInterstitialCallback;

import org.bidon.sdk.ads.Ad;
import org.bidon.sdk.ads.AuctionInfo;
import org.bidon.sdk.ads.interstitial.InterstitialListener;
import org.bidon.sdk.config.BidonError;
import org.bidon.sdk.logs.analytic.AdValue;

public final class InterstitialCallbackAdapter implements InterstitialListener {
    /**
     * Every listener method forwards to this callback, which is set once in the constructor.
     */
    public final UnifiedInterstitialCallback callback;

    public InterstitialCallbackAdapter(UnifiedInterstitialCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onAdClicked(Ad ad) {
        callback.onAdClicked();
    }

    @Override
    public final void onAdClosed(Ad ad) {
        callback.onAdClosed();
    }

    @Override
    public final void onAdExpired(Ad ad) {
        callback.onAdExpired();
    }

    @Override
    public final void onAdLoadFailed(AuctionInfo auctionInfo, BidonError error) {
        // On failure, auctionInfo may be null. Additional info is sent only when it is present,
        // but the load failure is reported in every case.
        if (auctionInfo != null) {
            String additionalInfo = BidonAdUtils.toAdditionalInfo(auctionInfo);
            callback.onAdditionalInfoLoaded(additionalInfo);
        }
        callback.onAdLoadFailed(BidonAdUtils.toLoadingError(error));
    }

    @Override
    public final void onAdLoaded(Ad ad, AuctionInfo auctionInfo) {
        String additionalInfo = BidonAdUtils.toAdditionalInfo(auctionInfo);
        // At load time no AdValue exists yet, so null and false are passed here, unlike in
        // onRevenuePaid.
        ImpressionLevelData impressionLevelData = BidonAdUtils.toImpressionLevelData(ad, null, false);
        callback.onAdditionalInfoLoaded(additionalInfo);
        callback.onAdLoaded(impressionLevelData);
    }

    @Override
    public final void onAdShowFailed(BidonError error) {
        // The Bidon error's string form becomes the show-error message, with null as the second
        // argument.
        ShowError showError = new ShowError.NetworkShowError.ErrorOnCallback(error.toString(), null);
        callback.onAdShowFailed(showError);
    }

    @Override
    public final void onAdShown(Ad ad) {
        callback.onAdShown();
    }

    @Override
    public final void onRevenuePaid(Ad ad, AdValue adValue) {
        // The paid AdValue is passed with true, so the impression data carries the revenue
        // reported by Bidon.
        ImpressionLevelData impressionLevelData = BidonAdUtils.toImpressionLevelData(ad, adValue, true);
        callback.onAdRevenueReceived(impressionLevelData);
    }
}
