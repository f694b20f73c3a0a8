/*
 * Loads a DT Exchange banner into a fixed-size container scaled by screen density. load needs a
 * resumed activity; it picks a leaderboard or standard size, builds the container, and passes
 * container, size and callback to a DtExchangeBannerListener registered as both request listener
 * and events listener. The ad spot comes from the unit params and is kept in adSpot so onDestroy
 * can release its selected controller and the spot itself.
 */
package com.appodeal.ads.adapters.dtexchange.banner;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.appodeal.ads.AdUnitParams;
import com.appodeal.ads.adapters.dtexchange.DtExchangeParams;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedAdUtils;
import com.appodeal.ads.unified.UnifiedBanner;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.appodeal.ads.unified.UnifiedBannerParams;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.fyber.inneractive.sdk.flow.s0;

import kotlin.Pair;

import unnamed.MathUtils;
import unnamed.PairUtils;

public final class DtExchangeBannerAd extends UnifiedBanner {

    public InneractiveAdSpot adSpot;

    @Override
    public void load(@NonNull ContextProvider contextProvider, @NonNull UnifiedAdParams adParams, @NonNull AdUnitParams adUnitParams, @NonNull UnifiedAdCallback adCallback) {
        UnifiedBannerParams adTypeParams = (UnifiedBannerParams) adParams;
        DtExchangeParams unitParams = (DtExchangeParams) adUnitParams;
        UnifiedBannerCallback callback = (UnifiedBannerCallback) adCallback;
        Activity activity = contextProvider.getResumedActivity();
        if (activity != null) {

            Pair<Integer, Integer> size;
            // Sizes are in density-independent units: 728 by 90 when a leaderboard is needed, 320
            // by 50 otherwise.
            if (adTypeParams.needLeaderBoard(activity)) {
                size = PairUtils.pairOf(728, 90);
            } else {
                size = PairUtils.pairOf(320, 50);
            }

            FrameLayout container = new FrameLayout(activity);
            // Converted to pixels by multiplying by density and rounding, e.g. 320 by 50 at
            // density 2.0 gives 640 by 100.
            container.setLayoutParams(new ViewGroup.LayoutParams(
                    MathUtils.roundToInt(size.getFirst() * UnifiedAdUtils.getScreenDensity(activity)),
                    MathUtils.roundToInt(size.getSecond() * UnifiedAdUtils.getScreenDensity(activity))));

            DtExchangeBannerListener bannerListener = new DtExchangeBannerListener(
                    callback,
                    container,
                    size);
            InneractiveAdSpot adSpot = unitParams.getAdSpot();
            adSpot.setRequestListener(bannerListener);
            s0 unitController = new InneractiveAdViewUnitController();
            unitController.setEventsListener(bannerListener);
            adSpot.addUnitController(unitController);
            adSpot.requestAd(unitParams.getAdRequest());
            // Stored only on this path; without a resumed activity adSpot is left as it was and
            // load fails with an internal error.
            this.adSpot = adSpot;
        } else {
            callback.onAdLoadFailed(LoadingError.InternalError);
        }
    }

    @Override
    public void onDestroy() {
        // The selected controller is destroyed before the spot, and both null checks let onDestroy
        // run when load never reached the SDK.
        InneractiveUnitController unitController = adSpot != null ? adSpot.getSelectedUnitController() : null;
        if (unitController != null) {
            unitController.destroy();
        }
        if (adSpot != null) {
            adSpot.destroy();
        }
        adSpot = null;
    }
}
