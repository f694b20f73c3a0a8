/*
 * Read-only Collection view over a short array, handing elements out as UShortBox objects. Each
 * operation delegates to a static helper that works on the raw array, so the same logic can run
 * with or without a wrapper object. Methods that would change the collection throw
 * UnsupportedOperationException. The array is never copied: wrap, getStorage and setAt all work on
 * the caller's array.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public final class ShortArrayCollection implements Collection, KMappedMarker {
    /**
     * The caller's array, kept by reference; changes made through setAt or by other holders of the
     * array show up here.
     */
    public final short[] storage;

    /**
     * Stores the reference without copying or checking it.
     */
    public ShortArrayCollection(short[] storage) {this.storage = storage;}

    /**
     * Writes straight into the array, bypassing the read-only Collection interface; an
     * out-of-range index throws ArrayIndexOutOfBoundsException.
     */
    public static final void setAt(short[] storage, int index, short value) {
        storage[index] = value;
    }

    /**
     * Returns true for an empty argument. Otherwise each element must be a UShortBox whose value
     * is in the array. For storage {1, 2}, [box(1), box(3)] gives false at 3, and a plain Short
     * element also gives false.
     */
    public static boolean containsAllStorage(short[] storage, Collection elements) {
        elements.getClass();
        Iterable iterable = (Iterable) elements;
        if (((Collection) iterable).isEmpty()) {
            return true;
        }
        for (Object element : iterable) {
            if (element instanceof UShortBox && ArgumentsHelper.containsShort(storage, ((UShortBox) element).value())) {
                continue;
            }
            return false;
        }
        return true;
    }

    /**
     * Reads the slot and passes it through UShortBox.unbox; an out-of-range index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final short getAt(short[] storage, int index) {
        return UShortBox.unbox(storage[index]);
    }

    public static boolean containsStorage(short[] storage, short value) {
        return ArgumentsHelper.containsShort(storage, value);
    }

    /**
     * Wraps without copying, so the new collection shares the array.
     */
    public static final ShortArrayCollection wrap(short[] array) {
        return new ShortArrayCollection(array);
    }

    /**
     * Only another ShortArrayCollection can be equal; its array is compared through
     * ObjectUtils.areEqual.
     */
    public static boolean equalsStorage(short[] storage, Object other) {
        if (!(other instanceof ShortArrayCollection)) {
            return false;
        } else {
            return ObjectUtils.areEqual(storage, ((ShortArrayCollection) other).getStorage());
        }
    }

    /**
     * Content-based hash from Arrays.hashCode; an empty array gives 1.
     */
    public static int hashCodeStorage(short[] storage) {
        return Arrays.hashCode(storage);
    }

    /**
     * Throws NullPointerException for null and otherwise returns the same array.
     */
    public static short[] checkStorage(short[] storage) {
        storage.getClass();

        return storage;
    }

    public static boolean isEmptyStorage(short[] storage) {
        return storage.length == 0;
    }

    /**
     * New arrays are zero-filled; a negative size throws NegativeArraySizeException.
     */
    public static short[] allocate(int size) {
        return checkStorage(new short[size]);
    }

    public static int sizeStorage(short[] storage) {
        return storage.length;
    }

    /**
     * For example, {1, 2} gives "UShortArray(storage=[1, 2])".
     */
    public static String toStringStorage(short[] storage) {
        return "UShortArray(storage=" + Arrays.toString(storage) + ")";
    }

    /**
     * Each call returns a new iterator that starts at index 0.
     */
    public static Iterator iteratorStorage(short[] storage) {
        return new ShortIterator(storage);
    }

    public boolean contains2(short element) {
        return containsStorage(this.storage, element);
    }

    @Override
    public boolean add(Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean addAll(Collection elements) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    /**
     * Anything that is not a UShortBox, including a plain Short or null, is reported as absent.
     */
    @Override
    public final boolean contains(Object element) {
        return !(element instanceof UShortBox) ? false : this.contains2(((UShortBox) element).value());
    }

    /**
     * A null argument throws NullPointerException before any element is checked.
     */
    @Override
    public boolean containsAll(Collection elements) {
        elements.getClass();
        return containsAllStorage(this.storage, elements);
    }

    public final short[] getStorage() {
        return this.storage;
    }

    @Override
    public boolean equals(Object other) {
        return equalsStorage(this.storage, other);
    }

    @Override
    public int hashCode() {
        return hashCodeStorage(this.storage);
    }

    /**
     * The size is the array length, since every slot counts as an element.
     */
    public int sizeOf() {
        return sizeStorage(this.storage);
    }

    @Override
    public boolean isEmpty() {
        return isEmptyStorage(this.storage);
    }

    @Override
    public Iterator iterator() {
        return iteratorStorage(this.storage);
    }

    @Override
    public boolean remove(Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean removeAll(Collection elements) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean retainAll(Collection elements) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public int size() {
        return sizeOf();
    }

    /**
     * A null target array throws NullPointerException before CollectionArrays fills it.
     */
    @Override
    public Object[] toArray(Object[] array) {
        array.getClass();
        return CollectionArrays.toArray(this, array);
    }

    @Override
    public String toString() {
        return toStringStorage(this.storage);
    }

    /**
     * Copying is delegated to CollectionArrays and goes through this collection's iterator.
     */
    @Override
    public Object[] toArray() {
        return CollectionArrays.toArray(this);
    }

    /**
     * Forward-only cursor over the array; index is the next slot to read.
     */
    public static final class ShortIterator implements Iterator, KMappedMarker {
        public int index;
        public final short[] storage;

        /**
         * A null array throws NullPointerException here rather than on the first hasNext.
         */
        public ShortIterator(short[] storage) {
            storage.getClass();
            this.storage = storage;
        }

        @Override
        public boolean hasNext() {
            return this.index < this.storage.length;
        }

        public short nextShort() {
            int index = this.index;
            short[] storage = this.storage;
            // Advances the index only when a slot remains. For an array of length 2, the reads
            // return slots 0 and 1, and a third call takes the else branch.
            if (index < storage.length) {
                this.index = index + 1;
                return UShortBox.unbox(storage[index]);
            } else {
                // Passes the out-of-range index as text to Errors.fail; if that call returns, 0 is
                // returned and the index stays unchanged.
                Errors.fail(String.valueOf(index));
                return 0;
            }
        }

        /**
         * Boxes each value into a UShortBox, matching what contains accepts.
         */
        @Override
        public Object next() {
            return UShortBox.box(this.nextShort());
        }

        /**
         * Removing through the iterator is always refused.
         */
        @Override
        public void remove() {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
