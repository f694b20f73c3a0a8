package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;

/**
 * A pool of byte buffers of one size. getValue lends a cleared buffer, a new one when none is
 * kept; unregister takes one back, keeping at most capacity of them; dispose drops those kept.
 */
public final class BytePool implements Resource {
    public final int capacity;
    public final int bufferSize;
    public final ArrayDeque<ByteBuffer> buffers = new ArrayDeque<>();

    public BytePool(int capacity, int bufferSize) {
        this.capacity = capacity;
        this.bufferSize = bufferSize;
    }

    @Override
    public synchronized Object getValue() {
        ByteBuffer buffer = buffers.poll();
        return buffer != null ? buffer : ByteBuffer.allocate(bufferSize);
    }

    /**
     * Only a buffer of this pool's size is taken back.
     */
    @Override
    public synchronized void unregister(Object tag) {
        ByteBuffer buffer = (ByteBuffer) tag;
        if (buffer.capacity() != bufferSize) {
            throw new IllegalArgumentException("Buffer of " + buffer.capacity() + " bytes, the pool holds " + bufferSize);
        }
        buffer.clear();
        if (buffers.size() < capacity) {
            buffers.push(buffer);
        }
    }

    @Override
    public synchronized void dispose() {
        buffers.clear();
    }

    @Override
    public void close() {
        dispose();
    }
}
