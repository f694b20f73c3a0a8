/*
 * Holds the resume state for a suspended revoke call on a ConsentRevoker: the step label and the
 * last resumed value. When resumed, it calls revoke again and passes itself as the continuation.
 */
package com.appodeal.consent.revoke;

import unnamed.BaseContinuation;
import unnamed.CoroutineMarkers;
import unnamed.ResultHolder;

public final class ConsentRevokeContinuation extends BaseContinuation {
    public int label;
    public final ConsentRevoker revoker;
    public Object result;

    public ConsentRevokeContinuation(ConsentRevoker consentRevoker, BaseContinuation baseContinuation) {
        super(baseContinuation);
        this.revoker = consentRevoker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells the suspend function that it is being resumed.
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.revoker.revoke(null, null, null, this);
        // A suspended marker is passed straight up unchanged. Any other outcome is boxed by
        // ResultHolder.box before it is returned.
        return outcome == CoroutineMarkers.coroutineSuspended() ? outcome : ResultHolder.box(outcome);
    }
}
