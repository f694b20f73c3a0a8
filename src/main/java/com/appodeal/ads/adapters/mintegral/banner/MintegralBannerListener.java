/*
 * Forwards Mintegral banner events for one MBBannerView to the unified banner callback. A
 * successful load hands over the view with the width and height of the size it was built with. A
 * failed load prints the message and reports NoFill, a click is passed on, and the other events
 * are received and ignored.
 */
package com.appodeal.ads.adapters.mintegral.banner;

import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

public final class MintegralBannerListener implements BannerAdListener {

    public final UnifiedBannerCallback callback;
    public final MBBannerView bannerView;
    public final BannerSize size;

    public MintegralBannerListener(UnifiedBannerCallback callback, MBBannerView bannerView, BannerSize size) {
        this.callback = callback;
        this.bannerView = bannerView;
        this.size = size;
    }

    @Override
    public void onLoadSuccessed(MBridgeIds ids) {
        // Width and height come from the BannerSize given at construction, not from the loaded
        // view.
        callback.onAdLoaded(bannerView, size.getWidth(), size.getHeight());
    }

    @Override
    public void onLoadFailed(MBridgeIds ids, String message) {
        // This event carries no error code, so null is passed in its place. Every failure is
        // reported as NoFill, whatever the message says.
        callback.printError(message, null);
        callback.onAdLoadFailed(LoadingError.NoFill);
    }

    /**
     * Impressions are not forwarded, so this listener never reports the banner as shown.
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
