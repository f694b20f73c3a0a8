/*
 * Holds the suspended state of ActivityContextProvider.awaitResumedActivity. When the coroutine
 * resumes, invokeSuspend stores the result and re-enters that method with this object, which then
 * reads label and result to continue from where it stopped.
 */
package com.appodeal.ads.context;

import kotlin.coroutines.Continuation;

import unnamed.BaseContinuation;

public final class ContextProviderContinuation extends BaseContinuation {
    public ActivityContextProvider savedProvider;
    public Object result;
    public int label;
    public final ActivityContextProvider provider;

    public ContextProviderContinuation(ActivityContextProvider provider, Continuation completion) {
        super(completion);
        this.provider = provider;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit marks a resumed call for the suspending method's state machine
        this.label |= 0x80000000;
        return provider.awaitResumedActivity(this);
    }
}
