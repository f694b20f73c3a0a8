/*
 * Declares a single no-argument callback that returns nothing.
 */
package unnamed;

public interface Callback2 {
    void invoke();
}
