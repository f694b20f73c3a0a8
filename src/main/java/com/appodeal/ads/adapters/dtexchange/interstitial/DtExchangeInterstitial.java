/*
 * Loads and shows a full-screen interstitial through the ad SDK's ad spot. load builds a
 * fullscreen unit controller with a video content controller and attaches one FullscreenAdListener
 * to its events, its reward and the request outcome. It then adds the controller to the spot taken
 * from the params and requests an ad. show plays the ad only once the spot reports ready, and
 * onDestroy releases both objects and clears the fields.
 */
package com.appodeal.ads.adapters.dtexchange.interstitial;

import android.app.Activity;

import com.appodeal.ads.AdUnitParams;
import com.appodeal.ads.ShowError;
import com.appodeal.ads.adapters.dtexchange.DtExchangeParams;
import com.appodeal.ads.adapters.dtexchange.unified.FullscreenAdListener;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedInterstitial;
import com.appodeal.ads.unified.UnifiedInterstitialCallback;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController;

public final class DtExchangeInterstitial extends UnifiedInterstitial {

    /**
     * Spot from the last load; it is null before load and after onDestroy, and show treats either
     * case as not ready.
     */
    public InneractiveAdSpot spot;
    /**
     * Controller is created anew on each load and registered with spot; show calls it directly to
     * play the ad.
     */
    public InneractiveFullscreenUnitController fullscreenController;

    @Override
    public void load(ContextProvider contextProvider, UnifiedAdParams adParams, AdUnitParams adUnitParams, UnifiedAdCallback adCallback) {
        DtExchangeParams params2 = (DtExchangeParams) adUnitParams;
        UnifiedInterstitialCallback callback = (UnifiedInterstitialCallback) adCallback;
        FullscreenAdListener listener = new FullscreenAdListener(callback);
        fullscreenController = new InneractiveFullscreenUnitController();
        fullscreenController.addContentController(new InneractiveFullscreenVideoContentController());
        fullscreenController.setEventsListener(listener);
        fullscreenController.setRewardedListener(listener);

        InneractiveAdSpot spot = params2.getAdSpot();
        // The listener and controller are set on the spot before requestAd, so the request's
        // outcome reaches FullscreenAdListener and through it the callback.
        spot.setRequestListener(listener);
        spot.addUnitController(fullscreenController);
        spot.requestAd(params2.getAdRequest());
        this.spot = spot;
    }

    @Override
    public void onDestroy() {
        // The controller is destroyed before the spot, and the null checks let onDestroy run
        // before any load or a second time.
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
        // A missing controller, a missing spot or a spot that is not ready yet (for example after
        // onDestroy) reports ErrorDuringShow instead of showing.
        if (fullscreenController != null && spot != null && spot.isReady()) {
            fullscreenController.show(activity);
        } else {
            callback.onAdShowFailed(ShowError.NetworkShowError.ErrorDuringShow.INSTANCE);
        }
    }
}
