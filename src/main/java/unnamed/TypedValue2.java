package unnamed;

/**
 * A value as a ValueProvider supplies it.
 */
public interface TypedValue2 {
}
