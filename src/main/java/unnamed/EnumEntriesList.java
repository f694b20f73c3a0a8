/*
 * Read-only list over a fixed enum array whose lookups use each constant's ordinal instead of
 * scanning. An entry counts as present only when that exact constant sits at the slot of its
 * ordinal.
 */
package unnamed;

import java.io.Serializable;

import kotlin.enums.EnumEntries;

public final class EnumEntriesList extends AbstractReadOnlyList implements EnumEntries, Serializable {
    public final Enum[] entries;

    public EnumEntriesList(Enum[] entries) {
        this.entries = entries;
    }

    @Override
    public int getSize() {
        return entries.length;
    }

    @Override
    public Enum get(int index) {
        // Out-of-range indexes are rejected by checkElementIndex before the array is read.
        AbstractReadOnlyList.Companion.checkElementIndex(index, entries.length);
        return entries[index];
    }

    public int findIndex(Enum entry) {
        int ordinal = entry.ordinal();
        // Example: with entries [A, B, C], B has ordinal 1 and entries[1] is B, so the result is
        // 1; if another object sits at that slot, the result is -1.
        return (Enum) ArgumentsHelper.getOrNull(entries, ordinal) == entry ? ordinal : -1;
    }

    public int findLastIndex(Enum entry) {
        // An ordinal lookup finds at most one position, so the last index equals the first.
        return findIndex(entry);
    }

    public boolean containsEnum(Enum element) {
        Enum[] values = this.entries;
        int ordinal = element.ordinal();
        Enum item = (Enum) ArgumentsHelper.getOrNull(values, ordinal);
        boolean found = item == element;
        return found;
    }

    @Override
    public final boolean contains(Object element) {
        // Non-enum values, including null, are never contained.
        return !(element instanceof Enum) ? false :
                containsEnum((Enum) element);
    }

    /**
     * Returns first index of [element], or -1 if the array does not contain element
     */
    @Override
    public final int indexOf(Object element) {
        return !(element instanceof Enum) ? -1 :
                findIndex((Enum) element);
    }

    /**
     * Returns last index of [element], or -1 if the array does not contain element
     */
    @Override
    public final int lastIndexOf(Object element) {
        return !(element instanceof Enum) ? -1 :
                findLastIndex((Enum) element);
    }
}
