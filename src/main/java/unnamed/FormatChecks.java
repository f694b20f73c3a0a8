/*
 * Always throws IllegalArgumentException with the message built by String.format from format and
 * args.
 */
package unnamed;

public final class FormatChecks {
    public static void throwIllegalArgument(String format, Object[] args) {
        throw new IllegalArgumentException(String.format(format, args));
    }
}
