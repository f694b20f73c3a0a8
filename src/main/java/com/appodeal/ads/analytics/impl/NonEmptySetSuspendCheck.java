/*
 * Same behaviour as NonEmptySetCheckSuspend: each invoke or create makes a new instance that
 * stores the set, and invokeSuspend answers with a boxed Boolean straight away, with no suspension
 * point.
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
public final class NonEmptySetSuspendCheck extends SuspendFunctionBase implements Function2 {
    /**
     * Holds the set given to create or invoke; a value that is not a Set makes the cast in
     * invokeSuspend throw ClassCastException.
     */
    public Object elements;

    public NonEmptySetSuspendCheck(Continuation continuation) {
        // The 2 passed up is the function's arity: the set and the continuation.
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        NonEmptySetSuspendCheck check = new NonEmptySetSuspendCheck(continuation);
        check.elements = value;
        return check;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        Set set = (Set) value;
        Continuation continuation = (Continuation) completion;
        // Creating a fresh instance rather than reusing this one stops concurrent calls from
        // overwriting elements.
        NonEmptySetSuspendCheck check = new NonEmptySetSuspendCheck(continuation);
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
