/*
 * Adapts an MRAID medium-rectangle ad to the UnifiedMrec lifecycle through one MraidViewAd built
 * around this object, which also serves as the factory for its listeners. load hands the
 * application context, params and callback to MraidAdRouter together with that view ad. requestAd
 * wraps the MRAID params in an IabAdapterRunner whose outcome goes to an MrecLoadListener, and it
 * launches the runner as a coroutine on the shared CoroutineHolder scope. Show preparation, clicks
 * and finish run the superclass version first and then forward to the view ad, while destroy goes
 * only to the view ad.
 */
package com.appodeal.ads.adapters.iab.mraid.mrec;

import android.app.Activity;
import android.content.Context;

import com.appodeal.ads.AdUnitParams;
import com.appodeal.ads.adapters.iab.mraid.unified.MraidAdParams;
import com.appodeal.ads.adapters.iab.mraid.unified.MraidAdRouter;
import com.appodeal.ads.adapters.iab.mraid.unified.MraidMrecAd;
import com.appodeal.ads.adapters.iab.mraid.unified.MraidViewAd;
import com.appodeal.ads.adapters.iab.mraid.unified.MraidViewAdFactory;
import com.appodeal.ads.adapters.iab.mraid.unified.MraidViewAdListener;
import com.appodeal.ads.adapters.iab.unified.IabAdapterRunner;
import com.appodeal.ads.adapters.iab.unified.MraidAdSource;
import com.appodeal.ads.adapters.iab.utils.AdapterRunCoroutine;
import com.appodeal.ads.adapters.iab.utils.CoroutineHolder;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedMrec;
import com.appodeal.ads.unified.UnifiedMrecCallback;
import com.appodeal.ads.unified.UnifiedMrecParams;
import com.appodeal.ads.unified.UnifiedViewAdCallback;
import com.appodeal.ads.unified.UnifiedViewAdParams;

import kotlinx.coroutines.CoroutineScope;

import unnamed.CoroutineBuildersKt;

public final class MraidMrec extends UnifiedMrec implements MraidViewAdFactory {

    /**
     * Created once in the constructor with this instance as its factory; MrecLoadListener and the
     * lifecycle methods both reach the view ad through this field.
     */
    public final MraidViewAd viewAd;

    public MraidMrec() {
        this.viewAd = new MraidViewAd(this);
    }

    @Override
    public void onPrepareToShow(Activity activity, UnifiedMrecParams params) {
        super.onPrepareToShow(activity, params);
        viewAd.prepareToShow(activity, params);
    }

    @Override
    public void load(ContextProvider contextProvider, UnifiedMrecParams adUnitParams, AdUnitParams mraidAdParams, UnifiedMrecCallback callback) {
        // The mraidAdParams argument is cast to MraidAdParams, so any other AdUnitParams type
        // throws ClassCastException here.
        MraidAdRouter.route(contextProvider.getApplicationContext(), adUnitParams, (MraidAdParams) mraidAdParams, callback, viewAd);
    }

    @Override
    public void requestAd(Context context, UnifiedAdParams params, MraidAdParams mraidParam, UnifiedAdCallback callback, String requestId) {
        // The listener keeps this instance so that a resolved request can load through viewAd with
        // the original params and callback.
        MrecLoadListener loadListener = new MrecLoadListener(this, (UnifiedMrecParams) params, (UnifiedMrecCallback) callback);
        // The runner carries the request id and the restricted data, and it reports its outcome
        // through loadListener's onResolved or onFailed.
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
    public void onClicked() {
        super.onClicked();
        viewAd.onClicked();
    }

    @Override
    public void onFinished() {
        super.onFinished();
        viewAd.onFinished();
    }

    @Override
    public void onDestroy() {
        viewAd.onDestroy();
    }

    @Override
    public MraidViewAdListener createListener(UnifiedViewAdParams params, MraidAdParams mraidAdParams, UnifiedViewAdCallback callback) {
        // Each call builds a fresh MraidMrecAd; the callback is cast to UnifiedMrecCallback
        // because an MREC reports its loaded view without a height.
        return new MraidMrecAd((UnifiedMrecCallback) callback, mraidAdParams);
    }
}
