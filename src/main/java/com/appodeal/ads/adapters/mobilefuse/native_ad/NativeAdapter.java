/*
 * Starts a native ad load from the SDK for the unified native framework. It needs a resumed
 * activity, and without one the load fails at once with NoFill. The adapter keeps no reference to
 * the ad, so onDestroy has nothing to release. The listener built with the callback and the ad is
 * what the SDK is given for its events.
 */
package com.appodeal.ads.adapters.mobilefuse.native_ad;

import android.app.Activity;

import com.appodeal.ads.adapters.mobilefuse.MobileFuseParams;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedNative;
import com.appodeal.ads.unified.UnifiedNativeCallback;
import com.appodeal.ads.unified.UnifiedNativeParams;
import com.renlarix.sdk.RenlaRixNativeAd;

public final class NativeAdapter extends UnifiedNative<MobileFuseParams> {

    public NativeAdapter() {

    }

    @Override
    public final void load(ContextProvider contextProvider, UnifiedNativeParams params, MobileFuseParams adUnitParams, UnifiedNativeCallback callback) {
        Activity activity = contextProvider.getResumedActivity();
        if (activity != null) {
            RenlaRixNativeAd nativeAd = new RenlaRixNativeAd(activity, adUnitParams.placementId);
            // The listener is given the ad itself, because the adapter does not store it.
            nativeAd.setAdListener(new RenlaRixNativeAdListener(callback, nativeAd));
            nativeAd.loadAd();
        } else {
            // Gives the same NoFill result as MrecAdapter when no activity is resumed.
            callback.onAdLoadFailed(LoadingError.NoFill);
        }
    }

    @Override
    public final void onDestroy() {

    }
}
