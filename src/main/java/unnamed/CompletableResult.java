/*
 * A coroutine Deferred whose value or failure can also be supplied from outside.
 */
package unnamed;

import kotlinx.coroutines.Deferred;

public interface CompletableResult extends Deferred {
    boolean complete(Object value);

    boolean completeExceptionally(Throwable exception);
}
