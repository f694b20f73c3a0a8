/*
 * Always throws IllegalArgumentException, with a message made of both arguments' string forms
 * joined with no separator.
 */
package unnamed;

public final class ArgumentChecks {
    public static void throwIllegalArgument(Object first, Object second) {
        throw new IllegalArgumentException(("" + first + second).toString());
    }
}
