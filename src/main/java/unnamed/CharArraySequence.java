/*
 * Wraps a char array as a CharSequence whose visible length is a mutable limit, which starts at
 * the array's full length. charAt reads the array directly, while subSequence, substring and
 * toString clamp their end index to length().
 */
package unnamed;

import kotlin.text.StringsKt;

public final class CharArraySequence implements CharSequence {
    public final char[] chars;
    public int limit;

    public CharArraySequence(char[] chars) {
        // getClass() throws NullPointerException for a null array before any field is assigned.
        chars.getClass();
        this.chars = chars;
        this.limit = chars.length;
    }

    public final char[] getChars() {
        return this.chars;
    }

    @Override // java.lang.CharSequence
    public final char charAt(int index) {
        return charAtIndex(index);
    }

    public char charAtIndex(int index) {
        return this.chars[index];
    }

    public int getLimit() {
        return this.limit;
    }

    public void setLimit(int i) {
        this.limit = i;
    }

    /**
     * Caps at the array size, so truncate(10) on a 4-char array sets the limit to 4.
     */
    public final void truncate(int newLength) {
        setLimit(Math.min(this.chars.length, newLength));
    }

    @Override // java.lang.CharSequence
    public final int length() {
        return getLimit();
    }

    @Override // java.lang.CharSequence
    public CharSequence subSequence(int i, int i2) {
        // The end index is clamped to length(), so subSequence(0, 99) with limit 5 returns the
        // first 5 chars.
        return StringsKt.concatToString(this.chars, i, Math.min(i2, length()));
    }

    public final String substring(int i, int i2) {
        return StringsKt.concatToString(this.chars, i, Math.min(i2, length()));
    }

    public String toString() {
        return substring(0, length());
    }
}
