/*
 * Three-argument catch handler for a Unit flow that writes the caught throwable to the log and
 * otherwise does nothing. Each invoke creates its own instance, places the throwable in L$0 and
 * runs invokeSuspend directly.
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

public final class LoggingErrorHandlerCopy extends vi7 implements Function3<FlowCollector<? super Unit>, Throwable, Continuation<? super Unit>, Object> {
    public Throwable L$0;

    public LoggingErrorHandlerCopy(Continuation<? super LoggingErrorHandlerCopy> continuation) {
        super(3, continuation);
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(FlowCollector<? super Unit> flowCollector, Throwable th, Continuation<? super Unit> continuation) {
        LoggingErrorHandlerCopy loggingErrorHandlerCopy = new LoggingErrorHandlerCopy(continuation);
        loggingErrorHandlerCopy.L$0 = th;
        return loggingErrorHandlerCopy.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        rd4.continue_();
        io6.userId(obj);
        // L$0 was set by invoke just before invokeSuspend ran, so this logs the throwable passed
        // to that call.
        Log.log(this.L$0);
        return Unit.INSTANCE;
    }
}
