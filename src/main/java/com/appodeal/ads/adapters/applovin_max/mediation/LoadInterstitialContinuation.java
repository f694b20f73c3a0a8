/*
 * Carries a suspended MaxMediationLoader.loadInterstitial call across suspension, keeping the
 * interstitial ad being loaded, the state label and the resume value.
 */
package com.appodeal.ads.adapters.applovin_max.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.ads.MaxInterstitialAd;

import unnamed.BaseContinuation;

public final class LoadInterstitialContinuation extends BaseContinuation {

    public MaxInterstitialAd interstitialAd;
    public Object result;
    public int state;

    public LoadInterstitialContinuation(@Nullable BaseContinuation baseContinuation) {
        super(baseContinuation);
    }

    @Nullable
    @Override
    public Object invokeSuspend(@NonNull Object result) {
        this.result = result;
        // The sign bit marks the call as a resumption of the suspended function.
        state |= Integer.MIN_VALUE;
        // Re-entry passes null for both regular arguments and this object last, so the loader
        // continues from the saved state.
        return MaxMediationLoader.loadInterstitial(null,
                null,
                this);
    }
}
