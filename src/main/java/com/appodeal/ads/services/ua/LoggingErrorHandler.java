/*
 * Flow error handler taking a collector, a throwable and a continuation; it ignores the collector
 * and logs the throwable. invoke builds a fresh instance for each call, stores the throwable in
 * L$0 and runs invokeSuspend straight away, which logs it and completes with Unit.
 */
package com.appodeal.ads.services.ua;

import com.appodeal.ads.utils.Log;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.flow.FlowCollector;

import unnamed.io6;
import unnamed.rd4;
import unnamed.vi7;

public final class LoggingErrorHandler extends vi7 implements Function3<FlowCollector<? super Unit>, Throwable, Continuation<? super Unit>, Object> {
    public Throwable L$0;

    public LoggingErrorHandler(Continuation<? super LoggingErrorHandler> continuation) {
        super(3, continuation);
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(FlowCollector<? super Unit> flowCollector, Throwable th, Continuation<? super Unit> continuation) {
        // A new instance per call means each invocation logs its own throwable, not one left in a
        // field by an earlier call.
        LoggingErrorHandler loggingErrorHandler = new LoggingErrorHandler(continuation);
        loggingErrorHandler.L$0 = th;
        return loggingErrorHandler.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        rd4.continue_();
        io6.userId(obj);
        Log.log(this.L$0);
        return Unit.INSTANCE;
    }
}
