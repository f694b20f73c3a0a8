package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

public abstract class UndeliveredElements {
    /**
     * Bit 2 of mask means exception was not supplied, so null is used; obj2 is ignored.
     */
    public static UndeliveredException callHandlerWithDefaults(Function1 function1, Object obj, UndeliveredException exception, int mask, Object obj2) {
        if ((mask & 2) != 0) {
            exception = null;
        }
        return callHandler(function1, obj, exception);
    }

    public static final UndeliveredException callHandler(Function1 function1, Object obj, UndeliveredException exception) {
        try {
            function1.invoke(obj);
            return exception;
        } catch (Throwable th) {
            // A new exception is created when there is none yet or when th is already its cause.
            // Otherwise th is added as suppressed and the existing exception is returned.
            if (exception == null || exception.getCause() == th) {
                return new UndeliveredException("Exception in undelivered element handler for " + obj, th);
            }
            ThrowableUtils.addSuppressed(exception, th);
            return exception;
        }
    }

    public static final void handleUndelivered(Function1 function1, Object obj, CoroutineContext coroutineContext) {
        UndeliveredException exception = callHandler(function1, obj, null);
        // The coroutine context hears about this only if the handler threw.
        if (exception != null) {
            CoroutineErrors.handleException(coroutineContext, exception);
        }
    }
}
