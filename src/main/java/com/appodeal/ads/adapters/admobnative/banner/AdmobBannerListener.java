/*
 * Forwards AdListener events from the native-banner loader to the unified banner callback.
 * Failures are logged and mapped, and both clicks and ad openings are reported as clicks.
 */
package com.appodeal.ads.adapters.admobnative.banner;

import com.appodeal.ads.adapters.admob.unified.UnifiedAdmobNetwork;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class AdmobBannerListener extends AdListener {
    public final UnifiedBannerCallback callback;

    public AdmobBannerListener(UnifiedBannerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        callback.onAdClicked();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        callback.printError(loadAdError.getMessage(), loadAdError.getCode());
        callback.onAdLoadFailed(UnifiedAdmobNetwork.mapError(loadAdError));
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        // An opened ad is reported through onAdClicked as well, so the callback can receive a
        // click from either event.
        callback.onAdClicked();
    }
}
