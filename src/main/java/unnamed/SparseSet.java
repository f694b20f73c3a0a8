package unnamed;

import android.util.SparseBooleanArray;

import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;

/**
 * An immutable set of integer values. Values can be added to the set using {@link
 * Builder#add(int)}.
 */
public final class SparseSet {

    public final SparseBooleanArray values;

    public SparseSet(SparseBooleanArray values) {
        this.values = values;
    }

    /**
     * Returns the number of values in the set.
     */
    public int size() {
        return values.size();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SparseSet)) {
            return false;
        }
        SparseSet that = (SparseSet) o;
        // Below API level 24 SparseBooleanArray does not override equals or hashCode, so both
        // methods compare keys in index order instead. Stored boolean values are not compared.
        if (Util.SDK_INT < 24) {
            if (size() != that.size()) {
                return false;
            }
            for (int i = 0; i < size(); i++) {
                if (keyAt(i) != that.keyAt(i)) {
                    return false;
                }
            }
            return true;
        }
        return values.equals(that.values);
    }

    @Override
    public int hashCode() {
        if (Util.SDK_INT < 24) {
            // Example: keys {2, 5} give 2*31+2 = 64, then 64*31+5 = 1989.
            int hashCode = size();
            for (int i = 0; i < size(); i++) {
                hashCode = hashCode * 31 + keyAt(i);
            }
            return hashCode;
        }
        return values.hashCode();
    }

    /**
     * Returns whether the set contains the given value.
     *
     * @param value The value to check for.
     * @return Whether the set contains the given value.
     */
    public boolean contains(int value) {
        return values.get(value);
    }

    /**
     * Returns the value at the given index in the set.
     *
     * @param index The index. Must be between 0 (inclusive) and {@link #size()} (exclusive).
     * @return The value at the given index.
     */
    public int keyAt(int index) {
        // Indexes outside [0, size()) fail here rather than reaching the array.
        Assertions.checkIndex(index, 0, size());
        return values.keyAt(index);
    }

    /**
     * Returns whether the set contains any of the given values.
     *
     * @param values The values to check for.
     * @return Whether the set contains at least one of the given values.
     */
    public boolean containsAny(int... values) {
        // An empty argument list returns false.
        for (int value : values) {
            if (contains(value)) {
                return true;
            }
        }
        return false;
    }

    /** A builder for {@link SparseSet} instances. */
    public static final class Builder {

        public final SparseBooleanArray values;
        public boolean built;

        /** Creates a new builder. */
        public Builder() {
            values = new SparseBooleanArray();
        }

        /**
         * Adds a value to the set being built.
         *
         * @param value The value.
         * @return This builder.
         */
        public Builder add(int value) {
            // A builder serves one set. Its array becomes the built set's storage, so adding after
            // build would change that set.
            Assertions.checkState(!built);
            // append is cheapest when values arrive in increasing order. A repeated value still
            // leaves only one entry.
            values.append(value, true);
            return this;
        }

        /**
         * @see #add(int)
         *
         * @param value The value.
         * @return This builder.
         */
        public Builder addIf(int value, boolean condition) {
            return condition ? add(value) : this;
        }

        /**
         * @see #add(int)
         *
         * @param values The values to add.
         * @return This builder.
         */
        public Builder addAll(int... values) {
            for (int value : values) {
                add(value);
            }
            return this;
        }

        /**
         * @see #add(int)
         *
         * @param sparseSet The {@link SparseSet} whose values are to be added.
         * @return This builder.
         */
        public Builder addAll(SparseSet sparseSet) {
            // Keys come back in ascending order, so each append stays cheap.
            for (int i = 0; i < sparseSet.size(); i++) {
                add(sparseSet.keyAt(i));
            }
            return this;
        }

        /**
         * Builds a {@link SparseSet}.
         *
         * @return The built set.
         */
        public SparseSet build() {
            Assertions.checkState(!built);
            // Set before returning, so a second build or any later add fails the state check.
            built = true;
            return new SparseSet(values);
        }
    }

}
