/*
 * Finishes an MREC load by binding the loaded ad into the frame that DtExchangeMrec sized, then
 * hands that frame to the mediation callback. Every other request and view event is handled by the
 * inherited ViewAdListener.
 */
package com.appodeal.ads.adapters.dtexchange.mrec;

import android.widget.FrameLayout;

import com.appodeal.ads.adapters.dtexchange.unified.ViewAdListener;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedMrecCallback;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;

public final class DtExchangeMrecListener extends ViewAdListener {

    public final UnifiedMrecCallback callback;
    /**
     * Frame that the ad view is bound into and that onAdLoaded delivers as the banner view.
     */
    public final FrameLayout layout;

    public DtExchangeMrecListener(UnifiedMrecCallback callback, FrameLayout layout) {
        super(callback);
        this.callback = callback;
        this.layout = layout;
    }

    @Override
    public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot unit) {
        if (unit != null) {
            FrameLayout layout = this.layout;
            // The load succeeds only when the spot is ready and its selected controller is a view
            // unit controller. A null spot, a spot that is not ready or a controller of another
            // type falls through to NoFill.
            if (unit.isReady()) {
                InneractiveUnitController selectedUnitController = unit.getSelectedUnitController();
                InneractiveAdViewUnitController viewUnitController =
                        selectedUnitController instanceof InneractiveAdViewUnitController ? (InneractiveAdViewUnitController) selectedUnitController : null;
                if (viewUnitController != null) {
                    // The events listener is set again on the selected controller before binding,
                    // so its click, impression and error events reach this listener.
                    viewUnitController.setEventsListener(this);
                    viewUnitController.bindView(layout);
                    callback.onAdLoaded(this.layout);
                    return;
                }
            }
        }
        callback.onAdLoadFailed(LoadingError.NoFill);
    }
}
