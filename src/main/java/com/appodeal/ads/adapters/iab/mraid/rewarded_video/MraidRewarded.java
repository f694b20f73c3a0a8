/*
 * Adapts an MRAID rewarded ad to the UnifiedRewarded lifecycle through one
 * MraidFullscreenAdHandler built around this object. This object also acts as the
 * MraidFullscreenFormat that names the ad type and creates the fullscreen listeners. load routes
 * through MraidAdRouter with the handler, and requestAd runs an IabAdapterRunner on the shared
 * coroutine scope, with a RewardedLoadListener feeding its result back into the handler. show
 * opens MraidActivity with the handler's interstitial; the prepare, click and finish hooks call
 * the superclass before forwarding to the handler, and destroy goes only to the handler.
 */
package com.appodeal.ads.adapters.iab.mraid.rewarded_video;

import android.app.Activity;
import android.content.Context;

import com.appodeal.ads.AdUnitParams;
import com.appodeal.ads.adapters.iab.mraid.unified.MraidAdParams;
import com.appodeal.ads.adapters.iab.mraid.unified.MraidAdRouter;
import com.appodeal.ads.adapters.iab.mraid.unified.MraidFullscreenAd;
import com.appodeal.ads.adapters.iab.mraid.unified.MraidFullscreenAdHandler;
import com.appodeal.ads.adapters.iab.mraid.unified.MraidFullscreenFormat;
import com.appodeal.ads.adapters.iab.mraid.unified.MraidRewardedAd;
import com.appodeal.ads.adapters.iab.unified.IabAdapterRunner;
import com.appodeal.ads.adapters.iab.unified.MraidAdSource;
import com.appodeal.ads.adapters.iab.utils.AdapterRunCoroutine;
import com.appodeal.ads.adapters.iab.utils.CoroutineHolder;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedFullscreenAdParams;
import com.appodeal.ads.unified.UnifiedRewarded;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.appodeal.ads.unified.UnifiedRewardedParams;
import com.explorestack.iab.mraid.MraidActivity;

import kotlinx.coroutines.CoroutineScope;

import unnamed.CoroutineBuildersKt;
import unnamed.MraidAdType;

public final class MraidRewarded extends UnifiedRewarded implements MraidFullscreenFormat {

    /**
     * Shared state for the whole ad: it holds the interstitial that show later passes to
     * MraidActivity.
     */
    public final MraidFullscreenAdHandler fullscreenAd;

    public MraidRewarded() {
        this.fullscreenAd = new MraidFullscreenAdHandler(this);
    }

    @Override
    public MraidAdType getAdType() {
        // Marks this format as the rewarded variant for shared fullscreen code; show reads the
        // type back through the handler's adLoader.
        return MraidAdType.Rewarded;
    }

    @Override
    public MraidFullscreenAd createFullscreenListener(Context context, UnifiedFullscreenAdParams fullscreenParams, MraidAdParams mraidAdParam, UnifiedFullscreenAdCallback callback) {
        // Casting the callback to UnifiedRewardedCallback lets MraidRewardedAd report the finished
        // event on top of the base fullscreen callbacks.
        return new MraidRewardedAd(context, (UnifiedRewardedCallback) callback, mraidAdParam);
    }

    @Override
    public void onPrepareToShow(Activity activity, UnifiedRewardedParams unifiedFullscreenParams) {
        super.onPrepareToShow(activity, unifiedFullscreenParams);
        fullscreenAd.onPrepareToShow(activity, unifiedFullscreenParams);
    }

    @Override
    public void load(ContextProvider contextProvider, UnifiedRewardedParams adUnitParams, AdUnitParams mraidAdParams, UnifiedRewardedCallback callback) {
        // As in the other formats, mraidAdParams has to be an MraidAdParams or the cast throws.
        MraidAdRouter.route(contextProvider.getApplicationContext(), adUnitParams, (MraidAdParams) mraidAdParams, callback, fullscreenAd);
    }

    @Override
    public void requestAd(Context context, UnifiedAdParams params, MraidAdParams mraidParam, UnifiedAdCallback callback, String requestId) {
        // Captures this instance so the runner's resolved params are loaded through fullscreenAd
        // with these params and this callback.
        RewardedLoadListener loadListener = new RewardedLoadListener(this, (UnifiedRewardedParams) params, (UnifiedRewardedCallback) callback);
        IabAdapterRunner iabAdapterRunner = new IabAdapterRunner(context, requestId, mraidParam.restrictedData, IabAdapterRunner.DEFAULT_MODE, new MraidAdSource(mraidParam), loadListener);
        // 3 is the default-argument mask: default context and start
        CoroutineBuildersKt.launch((CoroutineScope) CoroutineHolder.scope.getValue(),
                null,
                null,
                new AdapterRunCoroutine(iabAdapterRunner, null),
                3,
                null);
    }

    @Override
    public void show(Activity activity, UnifiedRewardedCallback callback) {
        // The ad type comes from the handler's adLoader cast to MraidFullscreenFormat, so that
        // loader has to implement the interface. The callback argument is not used here.
        MraidActivity.name(activity, fullscreenAd.interstitial, ((MraidFullscreenFormat) fullscreenAd.adLoader).getAdType());
    }

    @Override
    public void onClicked() {
        super.onClicked();
        fullscreenAd.onClicked();
    }

    @Override
    public void onFinished() {
        super.onFinished();
        fullscreenAd.onFinished();
    }

    @Override
    public void onDestroy() {
        fullscreenAd.onDestroy();
    }
}
