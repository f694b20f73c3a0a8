/*
 * Loads a 300 by 250 dp MREC banner into a frame built on the resumed activity. load fails at once
 * when there is no activity. Otherwise it sizes the frame by screen density, sets a
 * DtExchangeMrecListener as both request and events listener on a new view unit controller, adds
 * that controller to the spot from the params and requests an ad. On success the listener binds
 * the ad into the frame. onDestroy tears down the spot's selected controller and then the spot.
 */
package com.appodeal.ads.adapters.dtexchange.mrec;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.appodeal.ads.AdUnitParams;
import com.appodeal.ads.adapters.dtexchange.DtExchangeParams;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedAdUtils;
import com.appodeal.ads.unified.UnifiedMrec;
import com.appodeal.ads.unified.UnifiedMrecCallback;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;

import unnamed.MathUtils;

public final class DtExchangeMrec extends UnifiedMrec {

    /**
     * Spot from the last load, kept only so onDestroy can release it together with its controller.
     */
    public InneractiveAdSpot spot;

    @Override
    public void load(ContextProvider contextProvider, UnifiedAdParams adParams, AdUnitParams adUnitParams, UnifiedAdCallback adCallback) {
        DtExchangeParams params2 = (DtExchangeParams) adUnitParams;
        UnifiedMrecCallback callback = (UnifiedMrecCallback) adCallback;
        Activity activity = contextProvider.getResumedActivity();
        // The frame needs an Activity context; with no resumed activity the load ends as
        // InternalError and no request is made.
        if (activity == null) {
            callback.onAdLoadFailed(LoadingError.InternalError);
            return;
        }

        // Sizes are dp scaled by density, so at density 2.0 the frame asks for 600 by 500 pixels.
        float density = UnifiedAdUtils.getScreenDensity(activity);
        FrameLayout layout = new FrameLayout(activity);
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                MathUtils.toInt(300.0f * density),
                MathUtils.toInt(250.0f * density)
        ));

        DtExchangeMrecListener listener = new DtExchangeMrecListener(callback, layout);

        InneractiveAdSpot spot = params2.getAdSpot();
        spot.setRequestListener(listener);
        // The controller is not stored in a field; onDestroy reaches it again through the spot's
        // selected unit controller.
        InneractiveAdViewUnitController controller = new InneractiveAdViewUnitController();
        controller.setEventsListener(listener);
        spot.addUnitController(controller);
        spot.requestAd(params2.getAdRequest());
        this.spot = spot;
    }

    @Override
    public void onDestroy() {
        if (spot != null) {
            // The controller is destroyed first, while the spot can still hand it out; after
            // spot.destroy and the null reset nothing would reference it.
            InneractiveUnitController controller = spot.getSelectedUnitController();
            if (controller != null) {
                controller.destroy();
            }
        }
        if (spot != null) {
            spot.destroy();
        }
        spot = null;
    }
}
