/*
 * Shared base for view ad listeners that forwards the ad SDK's request failures and view events to
 * a mediation view callback. It is abstract and leaves onInneractiveSuccessfulAdRequest to
 * subclasses such as DtExchangeMrecListener, which bind the ad into a view before reporting the
 * load. Clicks, display errors and revenue from impression data are forwarded. Collapse, expand,
 * resize, the plain impression and the browser or external app notices do nothing.
 */
package com.appodeal.ads.adapters.dtexchange.unified;

import com.appodeal.ads.ShowError;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedViewAdCallback;
import com.fyber.inneractive.sdk.external.ImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListenerWithImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;

public abstract class ViewAdListener implements InneractiveAdSpot.RequestListener, InneractiveAdViewEventsListenerWithImpressionData {
    /**
     * View callback kept by the base class; subclasses may also hold a more narrowly typed
     * reference to the same object.
     */
    public final UnifiedViewAdCallback callback;

    public ViewAdListener(UnifiedViewAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdClicked(InneractiveAdSpot unit) {
        callback.onAdClicked();
    }

    @Override
    public void onAdCollapsed(InneractiveAdSpot unit) {

    }

    @Override
    public void onAdEnteredErrorState(InneractiveAdSpot unit, InneractiveUnitController.AdDisplayError error) {
        callback.printError(String.valueOf(error), null);
        // Display errors are logged and reported as a show failure carrying the error text, as in
        // the full-screen listener.
        callback.onAdShowFailed(new ShowError.NetworkShowError.ErrorOnCallback(String.valueOf(error), null, 2, null));
    }

    @Override
    public void onAdExpanded(InneractiveAdSpot unit) {

    }

    @Override
    public void onAdImpression(InneractiveAdSpot unit, ImpressionData data) {
        // The revenue data passed on is null if the mapper could not read the impression data.
        callback.onAdRevenueReceived(ImpressionDataMapper.map(data));
    }

    @Override
    public void onAdImpression(InneractiveAdSpot unit) {

    }

    @Override
    public void onAdResized(InneractiveAdSpot unit) {

    }

    @Override
    public void onAdWillCloseInternalBrowser(InneractiveAdSpot unit) {

    }

    @Override
    public void onAdWillOpenExternalApp(InneractiveAdSpot unit) {

    }

    @Override
    public void onInneractiveFailedAdRequest(InneractiveAdSpot unit, InneractiveErrorCode error) {
        // String.valueOf logs a missing code as the text null.
        callback.printError(String.valueOf(error), null);
        // Codes are matched in the listed order: SPOT_DISABLED becomes IncorrectAdunit,
        // SERVER_INVALID_RESPONSE becomes IncorrectCreative, and codes not listed become
        // InternalError.
        callback.onAdLoadFailed(error == null
                ? null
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
}
