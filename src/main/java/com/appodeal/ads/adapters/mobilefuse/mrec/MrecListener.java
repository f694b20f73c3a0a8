/*
 * Relays MREC banner events from the SDK to the unified MREC callback. It holds the banner it
 * listens to, so onAdLoaded can build impression data from it and also hand the banner itself to
 * the callback. Errors are logged, mapped to a LoadingError and split into show or load failures
 * by the mapped ordinal, as in the interstitial listener. Expand, collapse and render events are
 * accepted and ignored.
 */
package com.appodeal.ads.adapters.mobilefuse.mrec;

import com.appodeal.ads.ShowError;
import com.appodeal.ads.adapters.mobilefuse.MobileFuseErrorMapper;
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedMrecCallback;
import com.renlarix.sdk.AdError;
import com.renlarix.sdk.RenlaRixBannerAd;

import java.util.Objects;

public final class MrecListener implements RenlaRixBannerAd.Listener {

    public final UnifiedMrecCallback callback;
    /**
     * The same banner MrecAdapter keeps; it is handed to the callback as the ad to display.
     */
    public final RenlaRixBannerAd bannerAd;

    public MrecListener(UnifiedMrecCallback callback, RenlaRixBannerAd bannerAd) {
        this.callback = callback;
        this.bannerAd = bannerAd;
    }

    @Override
    public final void onAdClicked() {
        callback.onAdClicked();
    }

    /**
     * Collapse and expand events are received but not forwarded to the callback.
     */
    @Override
    public final void onAdCollapsed() {

    }

    @Override
    public final void onAdError(AdError error) {
        callback.printError(error.getErrorMessage(), error.getErrorCode());
        LoadingError loadingError = MobileFuseErrorMapper.toLoadingError(error);
        // ordinal 14 is handled as a show failure, everything else as a load failure
        switch (loadingError.ordinal()) {
            case 14:
                callback.onAdShowFailed(new ShowError.NetworkShowError.ErrorOnCallback(Objects.requireNonNull(error.getErrorMessage()), error.getErrorCode()));
                break;
            default:
                // Any ordinal other than 14 becomes a load failure carrying the mapped error
                // unchanged.
                callback.onAdLoadFailed(loadingError);
                break;
        }
    }

    @Override
    public final void onAdExpanded() {

    }

    @Override
    public final void onAdExpired() {
        callback.onAdExpired();
    }

    @Override
    public final void onAdLoaded() {
        ImpressionLevelData impressionLevelData = MobileFuseErrorMapper.createImpressionLevelData(bannerAd);
        callback.onAdRevenueReceived(impressionLevelData);
        // Unlike the interstitial, the loaded banner object itself goes to the callback along with
        // the impression data.
        callback.onAdLoaded(bannerAd, impressionLevelData);
    }

    @Override
    public final void onAdNotFilled() {
        callback.onAdLoadFailed(LoadingError.NoFill);
    }

    /**
     * Nothing is reported here, so this listener never calls onAdShown for banners.
     */
    @Override
    public final void onAdRendered() {

    }
}
