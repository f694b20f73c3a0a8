/*
 * Replaces the load listener of the shared AdmobNative loader so that each native ad is gated on
 * impression-level data from its response info. An ad without response info or without data is
 * reported as NoFill. Otherwise a revenue listener is attached, and the ad is converted to the
 * unified native form before the callback receives it with its data.
 */
package com.appodeal.ads.adapters.admobmediation.native_ad;

import com.appodeal.ads.adapters.admob.native_ad.AdmobNative;
import com.appodeal.ads.adapters.admob.native_ad.UnifiedNativeAdExtKt;
import com.appodeal.ads.adapters.admob.unified.UnifiedAdRevenueListener;
import com.appodeal.ads.adapters.admobmediation.AdmobMediationAdapter;
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedNativeCallback;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.NativeAd;

public final class AdmobMediationNativeAd extends AdmobNative {
    @Override
    public NativeAd.OnNativeAdLoadedListener createLoadListener(UnifiedNativeCallback callback) {
        return ad -> {
            ResponseInfo info = ad.getResponseInfo();
            ImpressionLevelData data = null;
            // A null response info leaves data null, so the ad takes the NoFill branch.
            if (info != null) {
                data = AdmobMediationAdapter.getImpressionLevelData(info);
            }
            if (data != null) {
                ad.setOnPaidEventListener(new UnifiedAdRevenueListener(callback, ad.getResponseInfo()));
                callback.onAdLoaded(UnifiedNativeAdExtKt.toUnifiedNativeAd(ad), data);
            } else {
                LoadingError error = LoadingError.NoFill;
                callback.printError("Admob Mediation - custom event price limit reached", error.getCode());
                callback.onAdLoadFailed(error);
            }
        };
    }
}
