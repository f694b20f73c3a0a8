/*
 * Continuation frame that resumes RetryHelper.update, passing itself back with three null
 * arguments.
 */
package com.appodeal.consent.networking;

import unnamed.BaseContinuation;
import unnamed.ResultHolder;
import unnamed.SuspendMarker;

public final class UpdateContinuation extends BaseContinuation {

    public int label;
    public Object result;

    public UpdateContinuation(BaseContinuation owner) {
        super(owner);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label so update can tell this resumption from a first call.
        this.label |= Integer.MIN_VALUE;
        Object userId = RetryHelper.update(null, null, null, this);
        // A suspend marker is passed up as is; any completed value goes through
        // ResultHolder.unwrap.
        if (userId == SuspendMarker.get()) {
            return userId;
        }
        return ResultHolder.unwrap(userId);
    }
}
