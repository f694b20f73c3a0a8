package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.Continuation;

/**
 * The Continuation-taking receive methods are Kotlin suspend functions seen from Java.
 */
public interface ReceiveChannel {
    void cancel(CancellationException cause);

    ReceiveIterator iterator();

    Object poll();

    Object receive(Continuation continuation);

    Object receiveOrNull(Continuation continuation);
}
