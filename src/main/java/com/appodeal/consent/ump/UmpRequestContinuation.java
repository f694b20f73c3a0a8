/*
 * Holds the resume state for a suspended update call on UmpConsentInfoUpdater: the step label, the
 * last resumed value and a slot for request parameters. When resumed, it calls update again with
 * itself.
 */
package com.appodeal.consent.ump;

import com.appodeal.consent.ConsentUpdateRequestParameters;

import unnamed.BaseContinuation;

public final class UmpRequestContinuation extends BaseContinuation {
    public int label;
    public ConsentUpdateRequestParameters parameters;
    public Object result;
    public final UmpConsentInfoUpdater updater;

    public UmpRequestContinuation(UmpConsentInfoUpdater umpConsentInfoUpdater, BaseContinuation baseContinuation) {
        super(baseContinuation);
        this.updater = umpConsentInfoUpdater;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells the suspend function that it is being resumed.
        this.label |= Integer.MIN_VALUE;
        // Unlike the revoke and loadForm continuations, the outcome of update is returned as is,
        // without boxing.
        return this.updater.update(null, this);
    }
}
