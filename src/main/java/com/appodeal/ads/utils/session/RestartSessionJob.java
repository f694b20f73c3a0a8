/*
 * Coroutine body that restarts the session watchdog. It cancels the controller's current job, if
 * there is one, then launches a new SessionWatchdogJob in the controller's scope and stores it
 * back in controller.job. Its invoke takes a number as the first argument, but the value is not
 * used.
 */
package com.appodeal.ads.utils.session;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.Job;

import unnamed.CoroutineBuildersKt;
import unnamed.CoroutineIntrinsics;
import unnamed.ResultFactory;
import unnamed.SuspendLambda;

public final class RestartSessionJob extends SuspendLambda implements Function2 {
    public final SessionController controller;

    public RestartSessionJob(SessionController controller, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new RestartSessionJob(this.controller, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ((Number)p1).longValue();
        // The first argument was cast to Number just above, so a non-numeric value fails with
        // ClassCastException before the job body runs.
        return ((RestartSessionJob)this.create(p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineIntrinsics.coroutineSuspended();
        ResultFactory.throwOnFailure(result);
        SessionController controller = this.controller;
        Job job = controller.job;
        if (job != null) {
            // The old job is cancelled before its reference is overwritten, so the replaced
            // watchdog is not left without a cancel request.
            Job.DefaultImpls.cancel$default(job, null, 1, null);
        }

        controller.job = CoroutineBuildersKt.launch(controller.scope, null, null, new SessionWatchdogJob(controller, null), 3, null);
        return Unit.INSTANCE;
    }
}
