/*
 * Throws IllegalStateException with String.valueOf(message), so a null message becomes the text
 * "null".
 */
package unnamed;

public final class Checks {
    public static void fail(Object message) {
        throw new IllegalStateException(String.valueOf(message));
    }
}
