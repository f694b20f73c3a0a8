/*
 * Always throws IllegalStateException whose message is str followed by the decimal value of j.
 */
package unnamed;

public final class StateChecks {

    public static void throwIllegalState(String str, long j) {
        throw new IllegalStateException(new StringBuilder(str).append(j).toString());
    }
}
