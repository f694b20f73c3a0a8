/*
 * Declares a coroutine channel's receiving side: cancel, iterate, poll without waiting, or suspend
 * to receive.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.channels.ChannelIterator;

public interface ReceiveChannel {
    void cancel(CancellationException cause);

    ChannelIterator iterator();

    Object poll();

    Object receive(Continuation continuation);

    Object receiveOrNull(Continuation continuation);
}
