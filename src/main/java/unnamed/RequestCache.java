package unnamed;

/**
 * A cache of request results; a successful Response keeps the Entry it came from.
 */
public interface RequestCache {
    final class Entry {
    }
}
