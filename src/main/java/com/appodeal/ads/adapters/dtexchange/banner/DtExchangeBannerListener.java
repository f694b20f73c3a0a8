/*
 * Handles a DT Exchange banner request result: a usable ad is bound into the prepared container
 * and reported with its banner height, anything else is reported as no fill. The ViewAdListener
 * superclass receives the same callback.
 */
package com.appodeal.ads.adapters.dtexchange.banner;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appodeal.ads.adapters.dtexchange.unified.ViewAdListener;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;

import kotlin.Pair;

public final class DtExchangeBannerListener extends ViewAdListener {

    public final UnifiedBannerCallback bannerCallback;
    public final FrameLayout container;
    /**
     * Unscaled width and height chosen in DtExchangeBannerAd; only the height is read here.
     */
    public final Pair<Integer, Integer> size;

    public DtExchangeBannerListener(
            @NonNull UnifiedBannerCallback bannerCallback,
            @NonNull FrameLayout container,
            @NonNull Pair<Integer, Integer> size) {
        super(bannerCallback);
        this.bannerCallback = bannerCallback;
        this.container = container;
        this.size = size;
    }

    @Override
    public void onInneractiveSuccessfulAdRequest(@Nullable InneractiveAdSpot inneractiveAdSpot) {
        InneractiveAdViewUnitController unitController;
        if (inneractiveAdSpot != null) {
            FrameLayout container = this.container;
            // Success needs a non-null, ready spot whose selected controller is an ad-view
            // controller; every other case falls through to NoFill below.
            if (inneractiveAdSpot.isReady()) {
                InneractiveUnitController selectedUnitController = inneractiveAdSpot.getSelectedUnitController();
                if (selectedUnitController instanceof InneractiveAdViewUnitController) {
                    unitController = (InneractiveAdViewUnitController) selectedUnitController;
                } else {
                    unitController = null;
                }
                if (unitController != null) {
                    // Registers this listener on the controller the spot selected and binds its
                    // view into the container before the load is reported.
                    unitController.setEventsListener(this);
                    unitController.bindView(container);
                    // The height passed is the unscaled one, e.g. 50 for a standard banner or 90
                    // for a leaderboard.
                    bannerCallback.onAdLoaded(
                            this.container,
                            size.getSecond()
                    );
                    return;
                }
            }
        }
        bannerCallback.onAdLoadFailed(LoadingError.NoFill);
    }
}
