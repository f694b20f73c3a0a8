/*
 * Coroutine body that cuts the list of previous sessions down to the last count entries, both in
 * storage and in the controller's session state. On each pass of its compare-and-set loop it takes
 * the last count sessions, launches a SaveSessionsJob on a new IO-dispatched scope to store them,
 * and then tries to swap in a SessionInfo holding the trimmed list.
 */
package com.appodeal.ads.utils.session;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.flow.MutableStateFlow;

import unnamed.CollectionsUtils;
import unnamed.CoroutineBuildersKt;
import unnamed.CoroutineDispatchers;
import unnamed.CoroutineIntrinsics;
import unnamed.CoroutineName;
import unnamed.ResultFactory;
import unnamed.SuspendLambda;

public final class TrimSessionsJob extends SuspendLambda implements Function2 {
    /**
     * This is the number of sessions to keep. It is taken from the first argument by create or
     * invoke before the body runs.
     */
    public int count;
    public final SessionController controller;

    public TrimSessionsJob(SessionController controller, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        TrimSessionsJob job = new TrimSessionsJob(this.controller, continuation);
        job.count = ((Number)value).intValue();
        return job;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int count = ((Number)p1).intValue();
        // invoke builds the job directly instead of going through create, but the result is the
        // same: a fresh instance carrying the count.
        TrimSessionsJob job = new TrimSessionsJob(this.controller, (Continuation)p2);
        job.count = count;
        return job.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineIntrinsics.coroutineSuspended();
        ResultFactory.throwOnFailure(result);
        int count = this.count;
        MutableStateFlow sessionInfoFlow = (MutableStateFlow)this.controller.sessionInfoState.getValue();
        SessionController controller = this.controller;

        Object current;
        SessionInfo sessionInfo;
        List trimmed;
        Unit unit;
        do {
            current = sessionInfoFlow.getValue();
            sessionInfo = (SessionInfo)current;
            trimmed = CollectionsUtils.takeLast(sessionInfo.previousSessions, count);
            SessionStorage storage = controller.storage;
            // The save is launched inside the loop and is not awaited. If compareAndSet fails, the
            // next pass launches another save with the list trimmed from the fresh value.
            CoroutineBuildersKt.launch(CoroutineScopeKt.CoroutineScope(CoroutineDispatchers.getIo().plus(new CoroutineName("ApdSessionsInteractor"))), null, null,
                    new SaveSessionsJob(storage, trimmed, null), 3, null);
            unit = Unit.INSTANCE;
        } while (!sessionInfoFlow.compareAndSet(current, SessionInfo.copy(sessionInfo, null, null, trimmed, 3)));

        return unit;
    }
}
