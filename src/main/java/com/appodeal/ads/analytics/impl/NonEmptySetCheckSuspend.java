/*
 * Wraps an emptiness check on a set as a two-argument suspend function: invoke builds a fresh
 * instance holding the set and runs invokeSuspend at once, which returns a boxed Boolean without
 * ever suspending.
 */
package com.appodeal.ads.analytics.impl;

import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import unnamed.BoxUtils;
import unnamed.CoroutineIntrinsics;
import unnamed.ResultFactory;
import unnamed.SuspendFunctionBase;

// Suspending predicate that is true when the given set is not empty
public final class NonEmptySetCheckSuspend extends SuspendFunctionBase implements Function2 {
    /**
     * Set by create or invoke; invokeSuspend casts it to Set, so any other value fails there with
     * ClassCastException.
     */
    public Object elements;

    public NonEmptySetCheckSuspend(Continuation continuation) {
        // Arity 2 matches the Function2 arguments, the set plus the continuation.
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        NonEmptySetCheckSuspend check = new NonEmptySetCheckSuspend(continuation);
        check.elements = value;
        return check;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        Set set = (Set) value;
        Continuation continuation = (Continuation) completion;
        // A new instance per call keeps each caller's set apart from any other.
        NonEmptySetCheckSuspend check = new NonEmptySetCheckSuspend(continuation);
        check.elements = set;
        return check.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineIntrinsics.suspendedMarker();
        ResultFactory.checkResult(result);
        return BoxUtils.boxBoolean(!((Set) elements).isEmpty());
    }
}
