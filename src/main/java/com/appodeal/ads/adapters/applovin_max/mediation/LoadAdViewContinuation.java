/*
 * Holds a suspended MaxMediationLoader.loadAdView call between resumptions: the ad view in
 * progress, the state label and the resume value.
 */
package com.appodeal.ads.adapters.applovin_max.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.ads.MaxAdView;

import unnamed.BaseContinuation;

public final class LoadAdViewContinuation extends BaseContinuation {

    public MaxAdView adView;
    public Object result;
    public int state;

    public LoadAdViewContinuation(@Nullable BaseContinuation baseContinuation) {
        super(baseContinuation);
    }

    @Nullable
    @Override
    public Object invokeSuspend(@NonNull Object result) {
        this.result = result;
        // The sign bit marks the call as a resumption of the suspended function.
        state |= Integer.MIN_VALUE;
        // Re-enters loadAdView with null regular arguments and this object as the continuation, so
        // progress comes from these fields.
        return MaxMediationLoader.loadAdView(null,
                null,
                null,
                this);
    }
}
