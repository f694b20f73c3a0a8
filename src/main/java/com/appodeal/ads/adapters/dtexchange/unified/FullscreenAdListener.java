/*
 * Translates the ad SDK's request, full-screen event and reward callbacks into one mediation
 * fullscreen callback, shared by the interstitial and rewarded adapters. The request side reports
 * load success, or a load error mapped from the SDK error code. The event side reports clicks,
 * closes, display errors, the shown impression, revenue from impression data and the reward as
 * finished. Internal browser and external app notices are ignored.
 */
package com.appodeal.ads.adapters.dtexchange.unified;

import com.appodeal.ads.ShowError;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.fyber.inneractive.sdk.external.ImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;

public final class FullscreenAdListener implements InneractiveAdSpot.RequestListener, InneractiveFullScreenAdRewardedListener, InneractiveFullscreenAdEventsListenerWithImpressionData {
    /**
     * Callback given by the adapter; every handler forwards to it and the listener keeps no other
     * state.
     */
    public final UnifiedFullscreenAdCallback callback;

    public FullscreenAdListener(UnifiedFullscreenAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdClicked(InneractiveAdSpot unit) {
        callback.onAdClicked();
    }

    @Override
    public void onAdDismissed(InneractiveAdSpot unit) {
        callback.onAdClosed();
    }

    @Override
    public void onAdEnteredErrorState(InneractiveAdSpot unit, InneractiveUnitController.AdDisplayError error) {
        callback.printError(String.valueOf(error), null);
        // A display error is logged by its string form and ends the show as ErrorOnCallback
        // carrying the same text.
        callback.onAdShowFailed(new ShowError.NetworkShowError.ErrorOnCallback(String.valueOf(error), null, 2, null));
    }

    @Override
    public void onAdImpression(InneractiveAdSpot unit, ImpressionData data) {
        // Revenue comes from the overload that has impression data; the mapped value is null when
        // the data is missing or cannot be read.
        callback.onAdRevenueReceived(ImpressionDataMapper.map(data));
    }

    @Override
    public void onAdImpression(InneractiveAdSpot unit) {
        // The overload without data is the one that marks the ad as shown.
        callback.onAdShown();
    }

    @Override
    public void onAdRewarded(InneractiveAdSpot unit) {
        // The reward is reported as onAdFinished; the interstitial adapter also registers this
        // listener for rewards.
        callback.onAdFinished();
    }

    @Override
    public void onAdWillCloseInternalBrowser(InneractiveAdSpot unit) {

    }

    @Override
    public void onAdWillOpenExternalApp(InneractiveAdSpot unit) {

    }

    @Override
    public void onInneractiveFailedAdRequest(InneractiveAdSpot unit, InneractiveErrorCode error) {
        // Logs the enum name, or null when no code is given, together with the code itself.
        callback.printError(error != null ? error.name() : null, error);
        // Error codes are checked in order, so CONNECTION_TIMEOUT passes the earlier checks and
        // becomes TimeoutError. A null code and any code not listed both become InternalError.
        callback.onAdLoadFailed(error == null
                ? LoadingError.InternalError
                : (error == InneractiveErrorCode.NO_FILL) ? LoadingError.NoFill
                : (error == InneractiveErrorCode.ERROR_CODE_NATIVE_VIDEO_NOT_SUPPORTED) ? LoadingError.AdTypeNotSupportedInAdapter
                : (error == InneractiveErrorCode.CONNECTION_ERROR) ? LoadingError.ConnectionError
                : (error == InneractiveErrorCode.CANCELLED) ? LoadingError.Canceled
                : (error == InneractiveErrorCode.INVALID_INPUT || error == InneractiveErrorCode.UNKNOWN_APP_ID || error == InneractiveErrorCode.SPOT_DISABLED) ? LoadingError.IncorrectAdunit
                : (error == InneractiveErrorCode.LOAD_TIMEOUT || error == InneractiveErrorCode.CONNECTION_TIMEOUT || error == InneractiveErrorCode.IN_FLIGHT_TIMEOUT) ? LoadingError.TimeoutError
                : (error == InneractiveErrorCode.SERVER_INVALID_RESPONSE) ? LoadingError.IncorrectCreative
                : LoadingError.InternalError
        );
    }

    @Override
    public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot unit) {
        callback.onAdLoaded();
    }
}
