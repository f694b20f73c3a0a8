/*
 * Holds a token state and an active flag; reset clears them to null and false.
 */
package unnamed;

public final class StateHolder {
    public TokenState tokenState;
    public boolean active;

    public void reset() {
        tokenState = null;
        active = false;
    }
}
