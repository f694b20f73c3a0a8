/*
 * Maps Mintegral new interstitial events onto the unified interstitial callback. Load success is
 * taken from the resource load event, not the campaign load event, so the callback hears of
 * success only once resources are ready. Show, video completion, click and close are forwarded
 * directly. Load and show failures print the SDK message with no code, then report NoFill or
 * ErrorOnCallback.
 */
package com.appodeal.ads.adapters.mintegral.interstitial;

import com.appodeal.ads.ShowError;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedInterstitialCallback;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public final class MintegralInterstitialListener implements NewInterstitialListener {

    public final UnifiedInterstitialCallback callback;

    public MintegralInterstitialListener(UnifiedInterstitialCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResourceLoadSuccess(MBridgeIds ids) {
        callback.onAdLoaded();
    }

    @Override
    public void onResourceLoadFail(MBridgeIds ids, String message) {
        callback.printError(message, null);
        callback.onAdLoadFailed(LoadingError.NoFill);
    }

    /**
     * A loaded campaign alone is not reported. onAdLoaded waits for onResourceLoadSuccess.
     */
    @Override
    public void onLoadCampaignSuccess(MBridgeIds ids) {

    }

    @Override
    public void onAdShow(MBridgeIds ids) {
        callback.onAdShown();
    }

    @Override
    public void onShowFail(MBridgeIds ids, String message) {
        callback.printError(message, null);
        // A null message is replaced with an empty string before the error is built, while
        // printError above still receives the raw value.
        callback.onAdShowFailed(new ShowError.NetworkShowError.ErrorOnCallback(message != null ? message : "", null));
    }

    @Override
    public void onAdClose(MBridgeIds ids, RewardInfo info) {
        callback.onAdClosed();
    }

    /**
     * This close variant is ignored, and only onAdClose reports that the ad closed.
     */
    @Override
    public void onAdCloseWithNIReward(MBridgeIds ids, RewardInfo info) {

    }

    @Override
    public void onVideoComplete(MBridgeIds ids) {
        callback.onAdFinished();
    }

    @Override
    public void onEndcardShow(MBridgeIds ids) {

    }

    @Override
    public void onAdClicked(MBridgeIds ids) {
        callback.onAdClicked();
    }
}
