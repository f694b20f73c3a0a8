/*
 * Passes a value to the continuation with abstract_. If that throws, the throwable goes to
 * contactId, and anything that second call throws is discarded.
 */
package unnamed;

import kotlin.Unit;

public abstract class SafeResumer {

    public static void resume(dr6 continuation, Object value) {
        try {
            continuation.abstract_(value);
        } catch (Throwable throwable) {
            try {
                continuation.contactId(throwable);
                Unit unit = Unit.INSTANCE;
            } catch (Throwable throwable2) {
            }
        }
    }

    public static void checkException(dr6 continuation, Throwable exception) {
    }

}
