/*
 * Single-method interface in the compiled suspend form: it takes a Continuation parameter and
 * returns an Object.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface SuspendProvider {
    Object provide(Continuation continuation);
}
