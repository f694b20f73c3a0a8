/*
 * Continuation frame that resumes RetryHelper.check by passing itself back in, after storing the
 * delivered result and flagging the label.
 */
package com.appodeal.consent.networking;

import unnamed.BaseContinuation;
import unnamed.ResultHolder;
import unnamed.SuspendMarker;

public final class CheckContinuation extends BaseContinuation {

    public int label;
    public Object result;

    public CheckContinuation(BaseContinuation frame) {
        super(frame);
    }

    @Override
    public final Object invokeSuspend(Object args) {
        result = args;
        // Sets the sign bit of label, which the re-entered method can test to tell this resumption
        // apart from a fresh call.
        label |= Integer.MIN_VALUE;
        args = RetryHelper.check(null, this);
        // If check suspends again, the marker goes straight up; otherwise the finished value is
        // passed through ResultHolder.unwrap.
        if (args == SuspendMarker.get()) {
            return args;
        }
        return ResultHolder.unwrap(args);
    }
}
