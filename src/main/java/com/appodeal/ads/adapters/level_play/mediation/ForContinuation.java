/*
 * Keeps the state of the loadForSlots suspend function between suspensions, as a coroutine
 * continuation.
 */
package com.appodeal.ads.adapters.level_play.mediation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ForContinuation extends ContinuationImpl {
    public String id;
    public String name;
    public Object result;
    public int flags;

    public ForContinuation(ContinuationImpl continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the continuation as resumed before re-entering the suspend function.
        this.flags |= Integer.MIN_VALUE;
        // The other argument is null, and only this continuation is handed over, carrying the
        // stored result and flags.
        return MediationCoroutinesKt.loadForSlots(null, this);
    }
}
