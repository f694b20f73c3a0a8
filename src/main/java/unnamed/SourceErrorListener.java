package unnamed;

/**
 * Told of a source's errors (SourceListener).
 */
public interface SourceErrorListener {
}
