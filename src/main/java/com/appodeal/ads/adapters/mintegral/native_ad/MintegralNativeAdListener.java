/*
 * Receives native load results from the Mintegral handler and turns each returned campaign into a
 * MintegralNativeAd, which it passes to the unified callback. The handler given at construction is
 * handed to every ad it builds. Load errors are reported as no fill, and clicks from the handler
 * are forwarded as clicks.
 */
package com.appodeal.ads.adapters.mintegral.native_ad;

import com.appodeal.ads.ImageData;
import com.appodeal.ads.MediaAssets;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedNativeCallback;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.NativeListener;

import java.util.List;
import java.util.Objects;

public final class MintegralNativeAdListener implements NativeListener.NativeAdListener {

    public final UnifiedNativeCallback callback;
    /**
     * The handler that produced the campaigns; every ad built in onAdLoaded receives this same
     * instance.
     */
    public final MBNativeHandler handler;

    public MintegralNativeAdListener(
            UnifiedNativeCallback callback,
            MBNativeHandler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void onLoggingImpression(int type) {
    }

    @Override
    public void onAdFramesLoaded(List list) {

    }

    /**
     * Logs the SDK message, then reports no fill whatever the message says.
     */
    @Override
    public void onAdLoadError(String message) {
        callback.printError(message, null);
        callback.onAdLoadFailed(LoadingError.NoFill);
    }

    @Override
    public void onAdLoaded(List<Campaign> ads, int templateType) {
        // Calls onAdLoaded once per campaign, so a list of three campaigns reports three ads and
        // an empty list reports nothing at all.
        for (Campaign ad : ads) {
            String appName = ad.getAppName();
            String appDesc = ad.getAppDesc();
            String adCall = ad.getAdCall();
            // A campaign without an icon URL gets no icon asset.
            String iconUrl = ad.getIconUrl();
            MediaAssets assets = new MediaAssets(iconUrl == null ? null : new ImageData.Remote(iconUrl), null, null);
            // A rating of zero means the campaign has no rating
            Float rating = ad.getRating() == 0.0 ? null : Float.valueOf((float) ad.getRating());
            callback.onAdLoaded(new MintegralNativeAd(ad, callback, handler, appName, appDesc, adCall, assets, rating));
        }
    }

    @Override
    public void onAdClick(Campaign campaign) {
        callback.onAdClicked();
    }
}
