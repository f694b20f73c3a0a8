/*
 * Loads and shows a fullscreen MRAID ad. Loading goes through MraidAdRouter, which sends URL loads
 * to the wrapped factory object and markup loads to loadAd, where a StateTarget is built. The
 * target field is the shared state: loadAd sets it, show hands it to MraidActivity, and onDestroy
 * releases it. show therefore only has a target after a load that passed the markup check.
 */
package com.appodeal.ads.adapters.iab.mraid.unified;

import android.app.Activity;
import android.content.Context;

import com.appodeal.ads.AdUnitParams;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAd;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedFullscreenAdParams;
import com.appodeal.ads.adapters.iab.utils.IabUtils;
import com.explorestack.iab.mraid.MraidActivity;

import unnamed.LoadMode;
import unnamed.StateTarget;

public final class MraidFullscreenAd2 extends UnifiedFullscreenAd implements MraidAdFormat {
    /**
     * The constructor's factory object, stored as UnifiedFullscreenAd. It is cast to MraidAdLoader
     * and MraidFullscreenFormat when used, so it must implement all three types or a
     * ClassCastException is thrown.
     */
    public final UnifiedFullscreenAd fullscreenAd;
    /**
     * Null until loadAd passes its markup check, and replaced on each later successful load.
     */
    public StateTarget target;

    public MraidFullscreenAd2(MraidFullscreenFormat adFactory) {
        this.fullscreenAd = (UnifiedFullscreenAd) adFactory;
    }

    @Override
    public final void load(ContextProvider contextProvider, UnifiedAdParams params, AdUnitParams data, UnifiedAdCallback callback) {
        // The application context is used for loading. The casts throw if the ad unit data is not
        // MraidAdParams, and route reports null data as IncorrectAdunit.
        MraidAdRouter.route(contextProvider.getApplicationContext(), (UnifiedFullscreenAdParams) params, (MraidAdParams) data, (UnifiedFullscreenAdCallback) callback, this);
    }

    @Override
    public final void loadFromUrl(Context context, UnifiedAdParams params, MraidAdParams mraidAdParams, UnifiedAdCallback callback, String customUrl) {
        ((MraidAdLoader) fullscreenAd).loadFromUrl(context, (UnifiedFullscreenAdParams) params, mraidAdParams, (UnifiedFullscreenAdCallback) callback, customUrl);
    }

    @Override
    public final void loadDirect(Context context, UnifiedAdParams params, MraidAdParams extra, UnifiedAdCallback callback) {
        loadAd(context, (UnifiedFullscreenAdParams) params, extra, (UnifiedFullscreenAdCallback) callback);
    }

    public final void loadAd(Context context, UnifiedFullscreenAdParams params, MraidAdParams data, UnifiedFullscreenAdCallback callback) {
        // Rechecks the markup so that a direct call to this public method with null or blank
        // markup still fails before any target is built.
        if (!IabUtils.isValidUrl(data.markup)) {
            callback.onAdLoadFailed(LoadingError.IncorrectAdunit);
            return;
        }
        MraidFullscreenAd mraidFullscreenAdView = ((MraidFullscreenFormat) fullscreenAd).createFullscreenListener(context, params, data, callback);
        target = StateTarget.newBuilder()
                .setBaseUrl(data.baseUrl)
                .setLoadMode(data.fullLoad ? LoadMode.FullLoad : LoadMode.Stream)
                .setIsTag(data.isTag)
                .setListener(mraidFullscreenAdView)
                .setCloseTime(data.closeTime)
                .setPlaceholderTimeout(data.placeholderTimeout)
                .build(context);

        // The target is stored before loading starts, so onDestroy can reach it while loading is
        // still running.
        target.load(data.markup);
    }

    @Override
    public final void onDestroy() {
        // Guards a destroy that comes before any successful load, when target is still null.
        if (target != null) {
            target.destroy();
        }
    }

    @Override
    public final void show(Activity activity, UnifiedFullscreenAdCallback callback) {
        // The ad type comes from the factory object, and the target from the last successful
        // loadAd, if any.
        MraidActivity.name(activity, target, ((MraidFullscreenFormat) fullscreenAd).getAdType());
    }
}
