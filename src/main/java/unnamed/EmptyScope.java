/*
 * Provides one shared coroutine scope whose context is the empty coroutine context, so it carries
 * no job or dispatcher of its own.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.CoroutineScope;

/**
 * Пустой скоуп со стандартным пустым контекстом.
 */
public final class EmptyScope implements CoroutineScope {

    public static final EmptyScope INSTANCE;

    static {
        EmptyScope scope = new EmptyScope();
        INSTANCE = scope;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
