/*
 * Coroutine body that calls run on an IabAdapterRunner once, written as a Kotlin suspend lambda
 * that takes a CoroutineScope. invoke creates a fresh instance bound to the given completion and
 * starts it at once with Unit. Each launch therefore gets its own continuation object while
 * sharing the same adapter.
 */
package com.appodeal.ads.adapters.iab.utils;

import com.appodeal.ads.adapters.iab.unified.IabAdapterRunner;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import unnamed.BaseContinuation;
import unnamed.CoroutineIntrinsics;
import unnamed.ResultFactory;

public final class AdapterRunCoroutine extends BaseContinuation implements Function2 {
    public final IabAdapterRunner adapter;

    public AdapterRunCoroutine(IabAdapterRunner adapter, Continuation completion) {
        super(2, completion);
        this.adapter = adapter;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // The scope argument is ignored; only the adapter and the completion carry over to the new
        // instance.
        return new AdapterRunCoroutine(adapter, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CoroutineScope p11 = (CoroutineScope) p1;
        Continuation p21 = (Continuation) p2;
        return ((AdapterRunCoroutine) create(p11, p21)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineIntrinsics.getCoroutineSuspended();
        // A failed result is rethrown here, so the adapter does not run after a failure.
        ResultFactory.throwOnFailure(result);
        // The body never suspends: it returns Unit right after run.
        adapter.run();
        return Unit.INSTANCE;
    }
}
