/*
 * Loads and shows an MRAID ad displayed in a view. Loading goes through MraidAdRouter. URL loads
 * pass to the wrapped factory via delegateLoad, and markup loads build a ViewTarget with a
 * listener from that factory. The viewTarget field ties the steps together: loadAd sets it,
 * onPrepareToShow shows it after the base-class preparation, and onDestroy releases and clears it.
 */
package com.appodeal.ads.adapters.iab.mraid.unified;

import android.app.Activity;
import android.content.Context;

import com.appodeal.ads.AdUnitParams;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedViewAd;
import com.appodeal.ads.unified.UnifiedViewAdCallback;
import com.appodeal.ads.unified.UnifiedViewAdParams;
import com.appodeal.ads.adapters.iab.utils.IabUtils;

import unnamed.LoadMode;
import unnamed.ViewTarget;

public class MraidViewAd extends UnifiedViewAd implements MraidAdFormat {
    /**
     * The same object as the constructor's factory, held as UnifiedViewAd. It is cast back to
     * MraidViewAdFactory and MraidAdLoader when used, so it must implement all three.
     */
    public final UnifiedViewAd viewAd;

    /**
     * Null before a successful markup load and again after onDestroy.
     */
    public ViewTarget viewTarget;

    public MraidViewAd(MraidViewAdFactory adFactory) {
        this.viewAd = (UnifiedViewAd) adFactory;
    }

    @Override
    public final void load(ContextProvider contextProvider, UnifiedAdParams params, AdUnitParams data, UnifiedAdCallback callback) {
        // route reports null ad unit data as IncorrectAdunit before either load path runs.
        MraidAdRouter.route(contextProvider.getApplicationContext(), (UnifiedViewAdParams) params, (MraidAdParams) data, (UnifiedViewAdCallback) callback, this);
    }

    @Override
    public void loadFromUrl(Context context, UnifiedAdParams params, MraidAdParams mraidAdParams, UnifiedAdCallback callback, String customUrl) {
        delegateLoad(context, (UnifiedViewAdParams) params, mraidAdParams, (UnifiedViewAdCallback) callback, customUrl);
    }

    /**
     * Passes the URL load on unchanged; viewTarget is not set on this path.
     */
    public void delegateLoad(Context context, UnifiedViewAdParams params, MraidAdParams mraidAdParams, UnifiedViewAdCallback callback, String customUrl) {
        ((MraidAdLoader) viewAd).loadFromUrl(context, params, mraidAdParams, callback, customUrl);
    }

    @Override
    public void loadDirect(Context context, UnifiedAdParams params, MraidAdParams mraidAdParams, UnifiedAdCallback callback) {
        loadAd(context, (UnifiedViewAdParams) params, mraidAdParams, (UnifiedViewAdCallback) callback);
    }

    public void loadAd(Context context, UnifiedViewAdParams params, MraidAdParams data, UnifiedViewAdCallback callback) {
        // Null or blank markup fails with IncorrectAdunit and leaves viewTarget unchanged.
        if (IabUtils.isValidUrl(data.markup)) {
            MraidViewAdListener mraidListener = ((MraidViewAdFactory) viewAd).createListener(params, data, callback);

            viewTarget = new ViewTarget.Builder()
                    .setBaseUrl(data.baseUrl)
                    .setLoadMode(data.fullLoad ? LoadMode.FullLoad : LoadMode.Stream)
                    .setIsTag(data.isTag)
                    .setListener(mraidListener)
                    .setPlaceholderTimeout(data.placeholderTimeout)
                    .build(context);
            viewTarget.load(data.markup);
        } else {
            callback.onAdLoadFailed(LoadingError.IncorrectAdunit);
        }
    }

    @Override
    public final void onDestroy() {
        if (viewTarget != null) {
            viewTarget.destroy();
            // Clearing the field makes repeated onDestroy calls do nothing and keeps prepareToShow
            // from showing a destroyed target.
            viewTarget = null;
        }
    }

    public final void prepareToShow(Activity activity, UnifiedViewAdParams params) {
        // The base preparation always runs first; with no target, it is the only step.
        super.onPrepareToShow(activity, params);
        if (viewTarget != null) {
            viewTarget.show(null);
        }
    }

    @Override
    public final void onPrepareToShow(Activity activity, UnifiedAdParams iParams) {
        // The cast throws if the params are not UnifiedViewAdParams.
        prepareToShow(activity, (UnifiedViewAdParams) iParams);
    }
}
