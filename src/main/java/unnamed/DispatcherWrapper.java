/*
 * Wraps a coroutine dispatcher under a fixed label. Dispatch, yield dispatch and the
 * dispatch-needed check go straight to the wrapped dispatcher. Delayed resumes and timeouts go to
 * a Delay chosen once in the constructor. toString returns the label.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Delay;

public final class DispatcherWrapper extends CoroutineDispatcher implements Delay {

    public final CoroutineDispatcher dispatcher;
    public final String description;
    public final Delay delay;

    public DispatcherWrapper(CoroutineDispatcher dispatcher, String description) {
        super();
        // A dispatcher that does not implement Delay gets its delay from DefaultDelay.get(), so
        // the timing calls work whatever dispatcher is wrapped.
        Delay dispatcherDelay = dispatcher instanceof Delay ? (Delay) dispatcher : null;
        delay = dispatcherDelay == null ? DefaultDelay.get() : dispatcherDelay;
        this.dispatcher = dispatcher;
        this.description = description;
    }

    @Override
    public void scheduleResumeAfterDelay(long timeMillis, CancellableContinuation continuation) {
        delay.scheduleResumeAfterDelay(timeMillis, continuation);
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        dispatcher.dispatch(context, block);
    }

    @Override
    public void dispatchYield(CoroutineContext context, Runnable block) {
        dispatcher.dispatchYield(context, block);
    }

    @Override
    public TimeoutHandle invokeOnTimeout(long timeMillis, Runnable block, CoroutineContext context) {
        return delay.invokeOnTimeout(timeMillis, block, context);
    }

    @Override
    public boolean isDispatchNeeded(CoroutineContext context) {
        return dispatcher.isDispatchNeeded(context);
    }

    /**
     * Returns the description given at construction, not the wrapped dispatcher's own text.
     */
    @Override
    public String toString() {
        return description;
    }
}
