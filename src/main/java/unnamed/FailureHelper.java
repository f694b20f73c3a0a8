/*
 * Builds a message from a prefix plus three values and throws it as an IllegalArgumentException.
 */
package unnamed;

public final class FailureHelper {

    public static void fail(String prefix, Object first, Object second, Object third) {
        // The values are appended with no separators and a null shows as "null", so fail("bad ",
        // "x", "=", 3) gives "bad x=3".
        throw new IllegalArgumentException(new StringBuilder(prefix).append(first).append(second).append(third).toString());
    }

}
