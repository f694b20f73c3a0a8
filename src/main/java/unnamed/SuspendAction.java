/*
 * Action run with a Kotlin Continuation, plus a factory that builds one from three collaborators.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface SuspendAction {

    public interface SuspendActionFactory {
        SuspendAction create(fb7 component, gy5 page, m44 scope);
    }

    Object invoke(Continuation continuation);
}
