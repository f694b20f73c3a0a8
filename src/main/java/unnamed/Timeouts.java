/*
 * Ignores its source and always returns Long.MIN_VALUE + 1.
 */
package unnamed;

public abstract class Timeouts {
    public static long noTimeout(DurationSource source) {
        return -9223372036854775807L;
    }
}
