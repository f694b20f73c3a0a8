package unnamed;

/**
 * A callback contract with no method that its implementors must supply (EmptyCallback).
 */
public interface Callback {
}
