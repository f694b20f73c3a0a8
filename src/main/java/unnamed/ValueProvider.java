/*
 * An interface with one method that returns a TypedValue2 when getValue is called.
 */
package unnamed;

public interface ValueProvider {
    TypedValue2 getValue();
}
