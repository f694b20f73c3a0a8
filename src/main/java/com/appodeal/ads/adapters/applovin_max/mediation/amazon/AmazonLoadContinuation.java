/*
 * Keeps a suspended AmazonAdLoader.load call across suspension, holding the loader it belongs to,
 * the state label and the resume value.
 */
package com.appodeal.ads.adapters.applovin_max.mediation.amazon;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.BaseContinuation;

public final class AmazonLoadContinuation extends BaseContinuation {

    public final AmazonAdLoader _this;
    public int state;
    public AmazonAdLoader requestor;
    public Object result;

    public AmazonLoadContinuation(AmazonAdLoader _this,
                                  @Nullable BaseContinuation baseContinuation) {
        super(baseContinuation);
        // Fixed at construction because load is an instance method: resumption re-enters load on
        // this same loader, with this object carrying the saved state.
        this._this = _this;
    }

    @Nullable
    @Override
    public Object invokeSuspend(@NonNull Object result) {
        this.result = result;
        // The sign bit marks the call as a resumption of the suspended function.
        state |= Integer.MIN_VALUE;
        return _this.load(null,
                0,
                this);
    }
}
