/*
 * Keeps the state of the fetchUserId suspend function between suspensions, as a coroutine
 * continuation.
 */
package com.appodeal.ads.adapters.level_play.mediation;

import java.util.Collection;
import java.util.Iterator;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UserIdContinuation extends ContinuationImpl {
    public int flags;
    public MediationConfig config;
    public Collection collection;
    public Object result;
    /**
     * Besides the result and flags, it holds a MediationConfig, a Collection and an Iterator, so
     * those values are still there when the function resumes.
     */
    public Iterator iterator;

    public UserIdContinuation(ContinuationImpl continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the continuation as resumed before re-entering the suspend function.
        this.flags |= Integer.MIN_VALUE;
        // Both other arguments are null, and only this continuation is passed, carrying everything
        // the resumed call gets.
        return MediationCoroutinesKt.fetchUserId(null, null, this);
    }
}
