/*
 * An IllegalArgumentException whose message names headers that callers may not set.
 */
package unnamed;

public final class HeaderControlException extends IllegalArgumentException {

    public HeaderControlException(String headerName) {
        super("Header(s) " + headerName + " are controlled by the engine and cannot be set explicitly");
    }

}
