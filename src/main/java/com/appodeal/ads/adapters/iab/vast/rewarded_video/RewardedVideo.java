/*
 * Rewarded VAST ad unit that hands loading, showing and teardown to a VastFullscreenAdController
 * built around itself, and serves as that controller's factory. The controller calls back into
 * createVastAd to build the callback adapter. When the params carry no ad markup, the controller
 * calls loadAd instead. loadAd runs an IabAdapterRunner whose RewardedVideoLoadListener later
 * re-enters the controller's startLoad. Callbacks and params are cast to the rewarded types, so a
 * caller passing other kinds gets a ClassCastException.
 */
package com.appodeal.ads.adapters.iab.vast.rewarded_video;

import android.app.Activity;
import android.content.Context;

import com.appodeal.ads.AdUnitParams;
import com.appodeal.ads.adapters.iab.utils.AdapterRunCoroutine;
import com.appodeal.ads.adapters.iab.utils.CoroutineHolder;
import com.appodeal.ads.adapters.iab.unified.IabAdapterRunner;
import com.appodeal.ads.adapters.iab.unified.VastAdRequestCallback;
import com.appodeal.ads.adapters.iab.vast.unified.AbstractVastAd;
import com.appodeal.ads.adapters.iab.vast.unified.VastAdCallbackWrapper;
import com.appodeal.ads.adapters.iab.vast.unified.VastAdParams;
import com.appodeal.ads.adapters.iab.vast.unified.VastFullscreenAdController;
import com.appodeal.ads.adapters.iab.vast.unified.VastFullscreenFactory;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedFullscreenAdParams;
import com.appodeal.ads.unified.UnifiedRewarded;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.appodeal.ads.unified.UnifiedRewardedParams;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.df8;
import unnamed.h80;

public final class RewardedVideo extends UnifiedRewarded implements VastFullscreenFactory {

    /**
     * Created with this instance as its factory, so the controller can reach getAdType,
     * createVastAd and loadAd. It also keeps the request and adapter state for the life of this
     * unit.
     */
    public final VastFullscreenAdController controller = new VastFullscreenAdController(this);

    @Override
    public @NotNull df8 getAdType() {
        // The controller passes this value when it displays the request, so the request is shown
        // as rewarded.
        return df8.Rewarded;
    }

    @Override
    public @NotNull AbstractVastAd createVastAd(@NotNull UnifiedFullscreenAdParams params,
                                                @NotNull VastAdParams adParams,
                                                @NotNull UnifiedFullscreenAdCallback callback) {
        // The callback must be a rewarded callback. The wrapper becomes the listener for the
        // request's load, show, click and close events.
        return new VastAdCallbackWrapper((UnifiedRewardedCallback) callback, adParams);
    }

    @Override
    public void loadAd(@NotNull Context context,
                       @NotNull UnifiedFullscreenAdParams params,
                       @NotNull VastAdParams adParams,
                       @NotNull UnifiedFullscreenAdCallback callback,
                       @NotNull String id) {
        // Reached only on the controller's no-markup path, where id is adParams.adId. The listener
        // keeps the rewarded params and callback so that a successful run can re-enter startLoad
        // with the params object the runner supplies.
        IabAdapterRunner runner = new IabAdapterRunner(
                context,
                id,
                adParams.restrictedData,
                IabAdapterRunner.packageType,
                new VastAdRequestCallback(adParams),
                new RewardedVideoLoadListener(this, (UnifiedRewardedParams) params, (UnifiedRewardedCallback) callback)
        );
        // The runner is wrapped in AdapterRunCoroutine and passed to h80.contactId together with
        // the shared scope from CoroutineHolder. Results reach the caller only through the
        // listener's load or onError.
        h80.contactId(
                (CoroutineScope) CoroutineHolder.scope.getValue(),
                null, null,
                new AdapterRunCoroutine(runner, null),
                3, null
        );
    }

    @Override
    public void load(@NotNull ContextProvider contextProvider,
                     @NotNull UnifiedAdParams baseUnifiedParams,
                     @NotNull AdUnitParams baseAdParams,
                     @NotNull UnifiedAdCallback baseCallback) {
        controller.load(
                contextProvider,
                (UnifiedRewardedParams) baseUnifiedParams,
                (VastAdParams) baseAdParams,
                (UnifiedRewardedCallback) baseCallback
        );
    }

    @Override
    public void onPrepareToShow(@NotNull Activity activity, @Nullable UnifiedAdParams unifiedParams) {
        super.onPrepareToShow(activity, unifiedParams);
        // super runs first, and then the controller gets the params cast to the rewarded type. A
        // null unifiedParams passes through the cast as null.
        controller.onPrepareToShow(activity, (UnifiedRewardedParams) unifiedParams);
    }

    @Override
    public void show(@NotNull Activity activity, @NotNull UnifiedFullscreenAdCallback baseCallback) {
        // The controller's show decides between display and the ErrorDuringShow failure, using its
        // own stored state.
        controller.show(activity, (UnifiedRewardedCallback) baseCallback);
    }

    @Override
    public void onDestroy() {
        // Clears the controller's request reference, so any later show reports ErrorDuringShow.
        controller.onDestroy();
    }
}
