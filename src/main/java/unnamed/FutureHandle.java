/*
 * Adapts a Future to a coroutine disposable handle; disposing cancels the future without
 * interrupting a task that is already running.
 */
package unnamed;

import java.util.concurrent.Future;

public final class FutureHandle implements kotlinx.coroutines.DisposableHandle {
    public final Future future;

    public FutureHandle(Future future) {
        this.future = future;
    }

    @Override
    public void dispose() {
        this.future.cancel(false);
    }

    @Override
    public String toString() {
        return "DisposableFutureHandle[" + this.future + "]";
    }
}
