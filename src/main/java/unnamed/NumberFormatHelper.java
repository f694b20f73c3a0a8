/*
 * Builds a NumberFormatException message by appending both values to the prefix with no separator,
 * then throws it.
 */
package unnamed;

public final class NumberFormatHelper {

    public static void fail(String message, Object value1, Object value2) {
        StringBuilder sb = new StringBuilder(message);
        sb.append(value1);
        sb.append(value2);
        throw new NumberFormatException(sb.toString());
    }
}
