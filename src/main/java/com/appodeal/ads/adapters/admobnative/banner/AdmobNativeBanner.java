/*
 * Loads one native ad through AdLoader and presents it as a banner. load builds the loader on the
 * application context and routes failures and clicks through AdmobBannerListener. Image assets are
 * downloaded rather than returned as URLs only, and a single image is requested. Each loaded ad
 * goes to renderNativeAd, which inflates the banner layout, binds the assets, picks a height and
 * reports the view. The ad and its view are kept in fields so that onDestroy can release both.
 */
package com.appodeal.ads.adapters.admobnative.banner;

import android.content.Context;
import android.view.LayoutInflater;

import com.appodeal.ads.adapters.admob.R;
import com.appodeal.ads.adapters.admob.unified.UnifiedAdRevenueListener;
import com.appodeal.ads.adapters.admob.unified.UnifiedAdmobAdUnitParams;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedBanner;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.appodeal.ads.unified.UnifiedBannerParams;
import com.appodeal.ads.utils.Log;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class AdmobNativeBanner extends UnifiedBanner<UnifiedAdmobAdUnitParams> {
    /**
     * Set by renderNativeAd and cleared by onDestroy; null means no ad is currently held.
     */
    public NativeAd nativeAd;
    public NativeAdView nativeAdView;

    @Override
    public void load(ContextProvider context, UnifiedBannerParams params, UnifiedAdmobAdUnitParams adUnitParams, UnifiedBannerCallback callback) {
        Context applicationContext = context.getApplicationContext();

        NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder()
                .setReturnUrlsForImageAssets(false)
                .setRequestMultipleImages(false);

        AdLoader adLoader = new AdLoader.Builder(applicationContext, adUnitParams.getKey())
                .forNativeAd(nativeAd -> renderNativeAd(this, applicationContext, params, callback, nativeAd))
                .withAdListener(new AdmobBannerListener(callback))
                .withNativeAdOptions(adOptionsBuilder.build())
                .build();

        adLoader.loadAd(adUnitParams.getRequest());
    }

    @Override
    public void onDestroy() {
        // Each field is checked and cleared on its own, so a call before any load, or a second
        // call, finds null and does nothing.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        if (nativeAdView != null) {
            nativeAdView.destroy();
            nativeAdView.removeAllViews();
            nativeAdView = null;
        }
    }

    private static void renderNativeAd(AdmobNativeBanner adapter, Context context, UnifiedBannerParams params, UnifiedBannerCallback callback, NativeAd nativeAd) {
        try {
            // The ad is stored before inflation, so if a later step throws, onDestroy can still
            // destroy it even though the load is reported as failed.
            adapter.nativeAd = nativeAd;

            NativeAdView nativeAdView = (NativeAdView) LayoutInflater.from(context).inflate(R.layout.apd_admob_banner, null);
            adapter.nativeAdView = nativeAdView;

            AdmobNativeBannerBinder.bindNativeAd(nativeAdView, nativeAd);

            // Example: when needLeaderBoard returns true the view is reported with height 90,
            // otherwise with 50.
            int height = params.needLeaderBoard(context) ? 90 : 50;

            nativeAd.setOnPaidEventListener(new UnifiedAdRevenueListener(callback, nativeAd.getResponseInfo()));

            callback.onAdLoaded(nativeAdView, height);
        } catch (Exception e) {
            // Any exception while inflating, binding or reporting is logged and turned into
            // InternalError rather than escaping the SDK callback.
            Log.log(e);
            callback.onAdLoadFailed(LoadingError.InternalError);
        }
    }
}
