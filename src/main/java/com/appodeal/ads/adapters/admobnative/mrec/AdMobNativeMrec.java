/*
 * Loads a Google native ad and shows it as an MREC view. load starts an AdLoader whose native-ad
 * callback runs populateAd, while AdMobMrecListener reports failures and clicks. populateAd
 * inflates the layout, binds the assets through NativeAdBinder, attaches a revenue listener and
 * hands the view to the callback. The ad and its view stay in fields so onDestroy can release
 * both.
 */
package com.appodeal.ads.adapters.admobnative.mrec;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.appodeal.ads.adapters.admob.R;
import com.appodeal.ads.adapters.admob.unified.UnifiedAdRevenueListener;
import com.appodeal.ads.adapters.admob.unified.UnifiedAdmobAdUnitParams;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedMrec;
import com.appodeal.ads.unified.UnifiedMrecCallback;
import com.appodeal.ads.unified.UnifiedMrecParams;
import com.appodeal.ads.utils.Log;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

@SuppressWarnings("unused")
public final class AdMobNativeMrec extends UnifiedMrec<UnifiedAdmobAdUnitParams> {

    /**
     * Both fields are written by populateAd and released and nulled by onDestroy; they stay null
     * until a native ad arrives.
     */
    public NativeAd nativeAd;
    public NativeAdView nativeAdView;

    @Override
    public void load(
            @NonNull ContextProvider context,
            @NonNull UnifiedMrecParams params,
            @NonNull UnifiedAdmobAdUnitParams adUnitParams,
            @NonNull UnifiedMrecCallback callback
    ) {
        // The application context serves both the loader and the later layout inflation in
        // populateAd.
        @NonNull Context adContext = context.getApplicationContext();
        AdLoader adLoader = new AdLoader.Builder(adContext, adUnitParams.getKey())
                .forNativeAd(nativeAd -> populateAd(adContext, callback, nativeAd))
                .withAdListener(new AdMobMrecListener(callback))
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setReturnUrlsForImageAssets(false)
                        .setRequestMultipleImages(false)
                        .build())
                .build();
        adLoader.loadAd(adUnitParams.getRequest());
    }

    private void populateAd(@NonNull Context context, @NonNull UnifiedMrecCallback callback, NativeAd nativeAd) {
        try {
            // Stored before inflating so onDestroy can still destroy the ad if inflation or
            // binding throws.
            this.nativeAd = nativeAd;
            NativeAdView adView = (NativeAdView) LayoutInflater.from(context).inflate(R.layout.apd_admob_banner, null);
            nativeAdView = adView;
            NativeAdBinder.bind(adView, nativeAd);
            nativeAd.setOnPaidEventListener(new UnifiedAdRevenueListener(callback, nativeAd.getResponseInfo()));
            callback.onAdLoaded(adView);
        } catch (Exception e) {
            Log.log(e);
            callback.onAdLoadFailed(LoadingError.InternalError);
        }
    }

    @Override
    public void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        this.nativeAd = null;

        if (nativeAdView != null) {
            nativeAdView.destroy();
        }
        if (nativeAdView != null) {
            nativeAdView.removeAllViews();
        }
        this.nativeAdView = null;
    }
}
