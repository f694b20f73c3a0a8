/*
 * Loads and shows a full-screen rewarded video through the ad SDK's ad spot. load builds a
 * fullscreen unit controller with a video content controller and wires one FullscreenAdListener to
 * its events, its reward notice and the request result. It then adds the controller to the spot
 * from the params and requests an ad. show plays the ad only when the spot is ready, and onDestroy
 * destroys controller and spot and clears both fields.
 */
package com.appodeal.ads.adapters.dtexchange.rewarded;

import android.app.Activity;

import com.appodeal.ads.AdUnitParams;
import com.appodeal.ads.ShowError;
import com.appodeal.ads.adapters.dtexchange.DtExchangeParams;
import com.appodeal.ads.adapters.dtexchange.unified.FullscreenAdListener;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedRewarded;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController;

public final class DtExchangeRewarded extends UnifiedRewarded {

    /**
     * Spot of the current load; null before load or after onDestroy, which makes show report a
     * failure.
     */
    public InneractiveAdSpot spot;
    /**
     * Fullscreen controller registered with spot during load and played by show.
     */
    public InneractiveFullscreenUnitController fullscreenController;

    @Override
    public void load(ContextProvider contextProvider, UnifiedAdParams adParams, AdUnitParams adUnitParams, UnifiedAdCallback adCallback) {
        DtExchangeParams params2 = (DtExchangeParams) adUnitParams;
        UnifiedRewardedCallback callback = (UnifiedRewardedCallback) adCallback;
        FullscreenAdListener listener = new FullscreenAdListener(callback);
        fullscreenController = new InneractiveFullscreenUnitController();
        fullscreenController.addContentController(new InneractiveFullscreenVideoContentController());
        fullscreenController.setEventsListener(listener);
        // The same listener receives the reward notice, which it reports to the callback as
        // onAdFinished.
        fullscreenController.setRewardedListener(listener);

        InneractiveAdSpot spot = params2.getAdSpot();
        // Request listener and controller are attached before requestAd so the load result is
        // delivered to the listener.
        spot.setRequestListener(listener);
        spot.addUnitController(fullscreenController);
        spot.requestAd(params2.getAdRequest());
        this.spot = spot;
    }

    @Override
    public void onDestroy() {
        // The controller goes before the spot; the null checks make a repeated onDestroy, or one
        // before load, a no-op.
        if (fullscreenController != null) {
            fullscreenController.destroy();
        }
        if (spot != null) {
            spot.destroy();
        }
        fullscreenController = null;
        spot = null;
    }

    @Override
    public void show(Activity activity, UnifiedFullscreenAdCallback callback) {
        // When nothing is loaded, the spot is not ready or onDestroy already ran, the callback
        // gets ErrorDuringShow and nothing is shown.
        if (fullscreenController != null && spot != null && spot.isReady()) {
            fullscreenController.show(activity);
        } else {
            callback.onAdShowFailed(ShowError.NetworkShowError.ErrorDuringShow.INSTANCE);
        }
    }
}
