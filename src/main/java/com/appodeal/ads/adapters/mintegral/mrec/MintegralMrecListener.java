/*
 * Passes Mintegral events for one MBBannerView to the unified mrec callback. Success hands over
 * the view, failure prints the message and reports NoFill, a click is forwarded, and the remaining
 * events are ignored.
 */
package com.appodeal.ads.adapters.mintegral.mrec;

import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedMrecCallback;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

public final class MintegralMrecListener implements BannerAdListener {

    public final UnifiedMrecCallback callback;
    public final MBBannerView bannerView;

    public MintegralMrecListener(UnifiedMrecCallback callback, MBBannerView bannerView) {
        this.callback = callback;
        this.bannerView = bannerView;
    }

    @Override
    public void onLoadSuccessed(MBridgeIds ids) {
        // Unlike the banner listener, no width or height is sent with the view.
        callback.onAdLoaded(bannerView);
    }

    @Override
    public void onLoadFailed(MBridgeIds ids, String message) {
        // This event carries no error code, so null is passed. Every failure maps to NoFill.
        callback.printError(message, null);
        callback.onAdLoadFailed(LoadingError.NoFill);
    }

    /**
     * Impressions are not forwarded, and neither are the leave-app, full-screen and close-banner
     * events below.
     */
    @Override
    public void onLogImpression(MBridgeIds ids) {

    }

    @Override
    public void onClick(MBridgeIds ids) {
        callback.onAdClicked();
    }

    @Override
    public void onLeaveApp(MBridgeIds ids) {

    }

    @Override
    public void showFullScreen(MBridgeIds ids) {

    }

    @Override
    public void closeFullScreen(MBridgeIds ids) {

    }

    @Override
    public void onCloseBanner(MBridgeIds ids) {

    }
}
