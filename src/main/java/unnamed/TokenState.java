package unnamed;

/**
 * The token state that a StateHolder keeps.
 */
public interface TokenState {
}
