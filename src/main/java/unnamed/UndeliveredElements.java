/*
 * Runs a handler for an element that could not be delivered and turns any failure into an
 * UndeliveredElementException. The exception is either returned so the caller can combine it with
 * others, or passed straight to the coroutine context's exception handler.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.internal.UndeliveredElementException;

public abstract class UndeliveredElements {
    public static UndeliveredElementException callHandlerWithDefaults(Function1 function1, Object obj, UndeliveredElementException exception, int mask, Object obj2) {
        // Bit 1 of the mask means no prior exception was supplied, so it is treated as null.
        if ((mask & 2) != 0) {
            exception = null;
        }
        return callHandler(function1, obj, exception);
    }

    public static final UndeliveredElementException callHandler(Function1 function1, Object obj, UndeliveredElementException exception) {
        try {
            function1.invoke(obj);
            // When the handler succeeds, the prior exception, possibly null, is returned
            // unchanged.
            return exception;
        } catch (Throwable th) {
            // A new exception is created when none exists yet or the prior one already has this
            // same throwable as its cause; otherwise the failure is attached to the prior one as
            // suppressed.
            if (exception == null || exception.getCause() == th) {
                return new UndeliveredElementException("Exception in undelivered element handler for " + obj, th);
            }
            ThrowableUtils.addSuppressed(exception, th);
            return exception;
        }
    }

    public static final void handleUndelivered(Function1 function1, Object obj, CoroutineContext coroutineContext) {
        UndeliveredElementException exception = callHandler(function1, obj, null);
        // Only a failing handler reaches the context's exception handler.
        if (exception != null) {
            CoroutineExceptionHandlerKt.handleCoroutineException(coroutineContext, exception);
        }
    }
}
