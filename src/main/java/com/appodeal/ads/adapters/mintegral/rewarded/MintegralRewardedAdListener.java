/*
 * Maps rewarded-video events from the Mintegral SDK onto the unified rewarded callback. The ad is
 * reported as loaded only when the video itself has loaded, not on the plain load success. Load
 * failures become no fill, and show failures carry the SDK message. Video completion reports the
 * ad as finished, and closing reports it as closed.
 */
package com.appodeal.ads.adapters.mintegral.rewarded;

import com.appodeal.ads.ShowError;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

public final class MintegralRewardedAdListener implements RewardVideoListener {

    public final UnifiedRewardedCallback callback;

    public MintegralRewardedAdListener(UnifiedRewardedCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLoadSuccess(MBridgeIds mBridgeIds) {

    }

    @Override
    public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
        callback.onAdLoaded();
    }

    @Override
    public void onVideoLoadFail(MBridgeIds mBridgeIds, String s) {
        callback.printError(s, null);
        callback.onAdLoadFailed(LoadingError.NoFill);
    }

    @Override
    public void onAdShow(MBridgeIds mBridgeIds) {
        callback.onAdShown();
    }

    @Override
    public void onShowFail(MBridgeIds mBridgeIds, String s) {
        callback.printError(s, null);
        // A null message is replaced by an empty string, so the show error always has text.
        callback.onAdShowFailed(new ShowError.NetworkShowError.ErrorOnCallback(s != null ? s : ""));
    }

    @Override
    public void onVideoAdClicked(MBridgeIds mBridgeIds) {
        callback.onAdClicked();
    }

    @Override
    public void onVideoComplete(MBridgeIds mBridgeIds) {
        callback.onAdFinished();
    }

    @Override
    public void onEndcardShow(MBridgeIds mBridgeIds) {

    }

    @Override
    public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
        callback.onAdClosed();
    }
}
