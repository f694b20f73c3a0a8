/*
 * Relays Google Mobile Ads events for a native MREC to the UnifiedMrecCallback given at
 * construction, so the callback hears about load failures and clicks from the AdLoader.
 */
package com.appodeal.ads.adapters.admobnative.mrec;

import androidx.annotation.NonNull;

import com.appodeal.ads.adapters.admob.unified.UnifiedAdmobNetwork;
import com.appodeal.ads.unified.UnifiedMrecCallback;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class AdMobMrecListener extends AdListener {

    public final UnifiedMrecCallback callback;

    public AdMobMrecListener(UnifiedMrecCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        callback.onAdClicked();
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
        super.onAdFailedToLoad(adError);
        // The raw message and code are printed first, then the callback gets the error mapped into
        // the SDK's own loading error type.
        callback.printError(adError.getMessage(), adError.getCode());
        callback.onAdLoadFailed(UnifiedAdmobNetwork.mapError(adError));
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        // Opening the ad is reported to the callback as a click, the same call onAdClicked makes.
        callback.onAdClicked();
    }
}
