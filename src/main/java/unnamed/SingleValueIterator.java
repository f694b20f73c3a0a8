/*
 * Iterator that yields one fixed value once and then reports that it is exhausted; removal is
 * never supported.
 */
package unnamed;

import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class SingleValueIterator implements Iterator<Object>, KMappedMarker {
    public final Object value;
    /**
     * True until next has returned the value once.
     */
    public boolean pending;

    public SingleValueIterator(Object value) {
        this.value = value;
        pending = true;
    }

    @Override
    public boolean hasNext() {
        return pending;
    }

    @Override
    public Object next() {
        if (pending) {
            pending = false;
            return value;
        }

        // A second call to next goes to IteratorErrors.noMoreElements; the null after it is
        // returned only if that call returns.
        IteratorErrors.noMoreElements();
        return null;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
