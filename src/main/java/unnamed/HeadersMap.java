package unnamed;

/**
 * The headers of a message, as a HeadersProvider gives them.
 */
public interface HeadersMap {
}
