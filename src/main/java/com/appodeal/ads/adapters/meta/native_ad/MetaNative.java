/*
 * Starts a native ad request through the SDK with media caching set to ALL. All result handling is
 * left to NativeListener2, which builds the ad data and reports to the callback. The NativeAd
 * lives only in a local variable, and this class keeps no field for it.
 */
package com.appodeal.ads.adapters.meta.native_ad;

import android.content.Context;

import com.appodeal.ads.AdUnitParams;
import com.appodeal.ads.adapters.meta.MetaAdParams;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedNative;
import com.appodeal.ads.unified.UnifiedNativeCallback;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;

public final class MetaNative extends UnifiedNative {

    @Override
    public final void onDestroy() {

    }

    @Override
    public final void load(ContextProvider contextProvider, UnifiedAdParams params, AdUnitParams adUnitParams, UnifiedAdCallback adCallback) {
        MetaAdParams adParams = (MetaAdParams) adUnitParams;
        UnifiedNativeCallback callback = (UnifiedNativeCallback) adCallback;
        Context applicationContext = contextProvider.getApplicationContext();
        NativeAd nativeAd = new NativeAd(applicationContext, adParams.placementId);
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(new NativeListener2(callback))
                        .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                        .build()
        );
    }
}
