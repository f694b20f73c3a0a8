package unnamed;

/**
 * The listener that a NamedConfig carries.
 */
public interface Listener {
}
