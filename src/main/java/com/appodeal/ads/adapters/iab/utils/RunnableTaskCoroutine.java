/*
 * Lets a Runnable serve as a Kotlin suspend lambda over a CoroutineScope. Calling invoke creates a
 * new instance on the given completion and executes it at once with Unit. The body rethrows a
 * failed result, calls the task's run and returns Unit, so it never suspends.
 */
package com.appodeal.ads.adapters.iab.utils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import unnamed.BaseContinuation;
import unnamed.CoroutineIntrinsics;
import unnamed.ResultFactory;

public final class RunnableTaskCoroutine extends BaseContinuation implements Function2 {
    public final Runnable task;

    public RunnableTaskCoroutine(Runnable task, Continuation completion) {
        super(2, completion);
        this.task = task;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // The scope value plays no part; the same task is shared by every copy.
        return new RunnableTaskCoroutine(task, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CoroutineScope p11 = (CoroutineScope) p1;
        Continuation p21 = (Continuation) p2;
        return ((RunnableTaskCoroutine) create(p11, p21)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineIntrinsics.getCoroutineSuspended();
        ResultFactory.throwOnFailure(result);
        task.run();
        return Unit.INSTANCE;
    }
}
