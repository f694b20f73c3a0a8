/*
 * Raises IllegalArgumentException naming three integer values in its message.
 */
package unnamed;

public final class IndexChecks {
    public static void throwOutOfBounds(int i, int i2, int i3) {
        throw new IllegalArgumentException("Ran off end of other: " + i + ", " + i2 + ", " + i3);
    }
}
