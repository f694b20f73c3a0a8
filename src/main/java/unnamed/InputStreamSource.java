/*
 * Adapts an InputStream to ByteSource. Each read checks the timeout, then copies at most one chunk
 * straight into the sink's tail segment. Checked exceptions pass through unwrapped via
 * sneakyThrow.
 */
package unnamed;

import java.io.InputStream;

public class InputStreamSource implements ByteSource {
    public final IoTimeout timeout;
    public final InputStream input;

    public InputStreamSource(InputStream in, IoTimeout timeout) {
        this.input = in;
        this.timeout = timeout;
    }

    @Override
    public long read(SegmentBuffer sink, long byteCount) {
        try {
            // A zero request returns 0 without touching the timeout or the stream.
            if (byteCount == 0L) return 0;
            if (byteCount < 0) {
                // The return of 0 is reached only if ArgumentChecks.fail returns.
                ArgumentChecks.fail("byteCount < 0: ", byteCount);
                return 0;
            }
            try {
                timeout.throwIfReached();
                BufferSegment tail = sink.writableSegment(1);
                // Bounded by both the request and the room left in the tail: byteCount 10000 with
                // tail.limit 100 gives 8092.
                int maxToCopy = (int) Math.min(byteCount, 8192 - tail.limit);
                int bytesRead = input.read(tail.data, tail.limit, maxToCopy);
                if (bytesRead == -1) {
                    // At end of stream, a tail that received no bytes is unlinked via pop into
                    // sink.head and then recycled; -1 is returned either way.
                    if (tail.pos == tail.limit) {
                        sink.head = tail.pop();
                        SegmentRecycler.recycle(tail);
                    }
                    return -1;
                }
                // The limit and the sink size advance together so they stay in step.
                tail.limit += bytesRead;
                sink.setSize(sink.size() + bytesRead);
                return bytesRead;
            } catch (AssertionError e) {
                // Only AssertionErrors classified as IO-related become an IO failure; the others
                // are rethrown unchanged.
                if (!AssertionErrors.isIoRelated(e)) throw e;
                IoFailures.raise(e);
                return 0;
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public IoTimeout timeout() {
        return timeout;
    }

    @Override
    public void close() {
        try {
            input.close();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public String toString() {
        return "source(" + input + ')';
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
