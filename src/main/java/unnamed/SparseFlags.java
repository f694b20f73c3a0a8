/*
 * Fixed table of ten int slots, each with a presence bit and two flag bits held in three bit
 * masks; bit i of each mask belongs to slot i. put writes a slot, and putAll copies only the slots
 * that are present in another table. The getters with defaults return the fallback value when a
 * slot's presence bit is clear.
 */
package unnamed;

import java.util.Arrays;

public final class SparseFlags {
    /**
     * Slot values; a slot only counts as set when its bit in presentMask is set.
     */
    public final int[] values = new int[10];
    /**
     * Bit i is set once slot i has been written; count() is the number of set bits.
     */
    public int presentMask;
    /**
     * Holds bit 0 of each slot's flags.
     */
    public int firstMask;
    /**
     * Holds bit 1 of each slot's flags.
     */
    public int secondMask;

    /**
     * 128 is 1 << 7, the presence bit of slot 7; the getters for slots 4 and 5 below use 16 and 32
     * in the same way.
     */
    public final int getOrDefaultAt7(int i) {
        return ((this.presentMask & 128) == 0) ? i : this.values[7];
    }

    /**
     * Slot 1 presence bit is 2; an unset slot gives -1.
     */
    public final int getOrMinusOneAt1() {
        return ((this.presentMask & 2) == 0) ? -1 : this.values[1];
    }

    public final int getOrDefaultAt5(int i) {
        return ((this.presentMask & 32) == 0) ? i : this.values[5];
    }

    /**
     * For example, with presentMask 0b1000 only isSet(3) is true.
     */
    public final boolean isSet(int i) {
        return (this.presentMask & (1 << i)) != 0;
    }

    public final int getOrDefaultAt4(int i) {
        return ((this.presentMask & 16) == 0) ? i : this.values[4];
    }

    /**
     * Copies only the slots set in the other table and overwrites their values and both flag bits
     * here. Slots unset there keep their current state.
     */
    public final void putAll(SparseFlags sparseFlags) {
        int length = this.values.length;
        for (int i = 0; i < length; i++) {
            // getFlags returns bits 0 and 1, which put splits back into firstMask and secondMask.
            if (sparseFlags.isSet(i)) {
                put(i, sparseFlags.getFlags(i), sparseFlags.valueAt(i));
            }
        }
    }

    /**
     * Resets all three masks and zeroes every value, so every slot reads as unset.
     */
    public final void clear() {
        this.presentMask = this.firstMask = this.secondMask = 0;
        Arrays.fill(this.values, 0);
    }

    public final boolean isSecondSet(int i) {
        return (this.secondMask & (1 << i)) != 0;
    }

    /**
     * Counts set slots, not non-zero values.
     */
    public final int count() {
        return Integer.bitCount(this.presentMask);
    }

    public final int valueAt(int i) {
        return this.values[i];
    }

    /**
     * Rebuilds the two-bit flag value: 2 from secondMask plus 1 from firstMask, for example 3 when
     * both bits are set.
     */
    public final int getFlags(int i) {
        return ((isSecondSet(i) ? 2 : 0)) | ((isFirstSet(i) ? 1 : 0));
    }

    /**
     * Writes slot i and returns this, so calls can be chained. For example, put(3, 2, 42) sets bit
     * 8 in presentMask, clears bit 8 in firstMask, sets it in secondMask and stores 42, after
     * which getFlags(3) is 2.
     */
    public final SparseFlags put(int i, int i2, int i3) {
        int[] iArr = this.values;
        // Indices of 10 or more are silently ignored.
        if (i >= iArr.length) {
            return this;
        }
        // The single-bit mask for slot i, shared by all three masks.
        int i4 = 1 << i;
        this.presentMask |= i4;
        int i5 = this.firstMask;
        // Each flag bit is set or cleared, so an earlier put to the same slot is fully
        // overwritten.
        if ((i2 & 1) != 0) {
            this.firstMask = i5 | i4;
        } else {
            this.firstMask = (~i4) & i5;
        }
        int i6 = i2 & 2;
        int i7 = this.secondMask;
        if (i6 != 0) {
            this.secondMask = i7 | i4;
        } else {
            this.secondMask = (~i4) & i7;
        }
        // The value is stored after the masks are updated.
        iArr[i] = i3;
        return this;
    }

    public final boolean isFirstSet(int i) {
        return (this.firstMask & (1 << i)) != 0;
    }

}
