package unnamed;

/**
 * Short name for {@link ViewFinder}; its lookups are inherited.
 */
public final class Views extends ViewFinder {
    private Views() {
    }
}
