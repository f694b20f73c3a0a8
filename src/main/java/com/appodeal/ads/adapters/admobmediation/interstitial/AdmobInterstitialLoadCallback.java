/*
 * Adapts a Google Mobile Ads interstitial load result to the unified interstitial callback. A
 * failure logs the SDK message and code, then reports the mapped LoadingError. A loaded ad is
 * accepted only when impression-level data can be derived from its response info. Otherwise it is
 * dropped and reported as NoFill. An accepted ad gets a revenue listener, is stored in the shared
 * container, and is then announced as loaded.
 */
package com.appodeal.ads.adapters.admobmediation.interstitial;

import com.appodeal.ads.adapters.admob.unified.UnifiedAdContainer;
import com.appodeal.ads.adapters.admob.unified.UnifiedAdRevenueListener;
import com.appodeal.ads.adapters.admob.unified.UnifiedAdmobNetwork;
import com.appodeal.ads.adapters.admobmediation.AdmobMediationAdapter;
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedInterstitialCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class AdmobInterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final UnifiedInterstitialCallback callback;
    public final UnifiedAdContainer container;

    public AdmobInterstitialLoadCallback(UnifiedInterstitialCallback callback, UnifiedAdContainer container) {
        this.callback = callback;
        this.container = container;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        // The raw SDK message and code are logged before mapping, so the original detail survives
        // even if the mapped LoadingError is coarser.
        callback.printError(loadAdError.getMessage(), loadAdError.getCode());
        callback.onAdLoadFailed(UnifiedAdmobNetwork.mapError(loadAdError));
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        ResponseInfo responseInfo = ad.getResponseInfo();

        ImpressionLevelData impressionLevelData = AdmobMediationAdapter.getImpressionLevelData(responseInfo);
        // A null result is treated exactly like no fill: the ad is neither stored in the container
        // nor given a revenue listener.
        if (impressionLevelData == null) {
            LoadingError error = LoadingError.NoFill;
            callback.printError("Admob Mediation - custom event price limit reached", error.getCode());
            callback.onAdLoadFailed(error);
            return;
        }

        ad.setOnPaidEventListener(new UnifiedAdRevenueListener(callback, ad.getResponseInfo()));
        // The ad is stored before onAdLoaded fires, so anything reacting synchronously to the load
        // already finds a filled container.
        container.setAd(ad);
        callback.onAdLoaded(impressionLevelData);
    }
}
