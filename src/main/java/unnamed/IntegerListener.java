/*
 * Listener that receives boxed Integer values through two separate callbacks, primary and
 * secondary.
 */
package unnamed;

public interface IntegerListener {
    void onPrimaryValue(Integer value);

    void onSecondaryValue(Integer value);
}
