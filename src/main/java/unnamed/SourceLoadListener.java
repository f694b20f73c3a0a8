package unnamed;

/**
 * Told of a source's loading (SourceListener).
 */
public interface SourceLoadListener {
}
