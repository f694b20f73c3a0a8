/*
 * Holds the resume state for a suspended loadForm call on UmpConsentForm: the step label and the
 * last resumed value. When resumed, it calls loadForm again with itself as the continuation.
 */
package com.appodeal.consent.ump;

import unnamed.BaseContinuation;
import unnamed.CoroutineMarkers;
import unnamed.ResultHolder;

public final class UmpUserIdContinuation extends BaseContinuation {
    public final UmpConsentForm form;
    public int label;
    public Object result;

    public UmpUserIdContinuation(UmpConsentForm umpConsentForm, BaseContinuation baseContinuation) {
        super(baseContinuation);
        this.form = umpConsentForm;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells the suspend function that it is being resumed.
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.form.loadForm(null, this);
        // The suspended marker passes through unchanged; any other outcome is boxed by
        // ResultHolder.box.
        return outcome == CoroutineMarkers.coroutineSuspended() ? outcome : ResultHolder.box(outcome);
    }
}
