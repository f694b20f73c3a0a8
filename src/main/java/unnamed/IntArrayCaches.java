/*
 * Keeps two shared object pools: one for int arrays of length 768 that start out filled with -1,
 * and one for PooledBuffer objects. Each pool resets an object before handing it back to its
 * superclass, so a reused object looks like a fresh one. It also provides a text dump of an
 * IndexedTextSource.
 */
package unnamed;

import java.util.Iterator;

public abstract class IntArrayCaches {
    public static final ObjectPool intArrayPool;
    public static final ObjectPool bufferPool;

    static {
        // Every array this pool creates or takes back holds -1 in the range that fillRange resets,
        // and create() fills all 768 slots with -1.
        ObjectPool pool = new ObjectPool(1000) {
            public int[] resetAndRecycle(int[] array) {
                // Throws NullPointerException for a null array before anything is refilled or
                // recycled.
                array.getClass();
                // Refills the array with -1 so that a recycled array matches the state create()
                // gives new arrays.
                ArrayFill.fillRange(array, -1, 0, 0, 6, null);
                return (int[]) super.recycle(array);
            }

            // Generic entry point; it casts and routes through resetAndRecycle, so a non-int[]
            // argument throws ClassCastException.
            @Override
            public Object recycle(Object object) {
                return resetAndRecycle((int[]) object);
            }

            @Override
            public int[] create() {
                int[] array = new int[768];
                for (int i = 0; i < 768; i++) {
                    array[i] = -1;
                }
                return array;
            }
        };
        intArrayPool = pool;

        bufferPool = new ObjectPool(1000) {
            public PooledBuffer resetAndRecycle(PooledBuffer buffer) {
                buffer.getClass();
                // Reset runs before recycling, so the pool never holds a buffer with leftover
                // contents.
                buffer.reset();
                return (PooledBuffer) super.recycle(buffer);
            }

            @Override
            public Object recycle(Object object) {
                return resetAndRecycle((PooledBuffer) object);
            }

            @Override
            public PooledBuffer create() {
                return new PooledBuffer();
            }
        };
    }

    public static final ObjectPool getBufferPool() {
        return bufferPool;
    }

    /**
     * Writes one line per index, in the order source.indices() yields them: template, key, " => ",
     * value, newline. For example, template "  ", key "a" and value "1" give "  a => 1\n".
     */
    public static final void dump(IndexedTextSource source, String template, Appendable appendable) {
        try {
            // A null source, template or appendable throws NullPointerException before anything is
            // written.
            source.getClass();
            template.getClass();
            appendable.getClass();
            Iterator iterator = source.indices().iterator();
            while (iterator.hasNext()) {
                Number idx = (Number) iterator.next();
                int i = idx.intValue();
                appendable.append(template);
                appendable.append(source.getKey(i));
                appendable.append(" => ");
                appendable.append(source.getValue(i));
                appendable.append("\n");
            }
        } catch (Throwable th) {
            // Any failure, including an IOException from the Appendable, is rethrown unchanged
            // rather than wrapped.
            throw rethrowUnchecked(th);
        }
    }

    public static final ObjectPool getIntArrayPool() {
        return intArrayPool;
    }

    /**
     * The cast to T is erased, so a checked exception passes through without being declared. The
     * method never returns; its return type lets callers write "throw".
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }
}
