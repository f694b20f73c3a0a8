package unnamed;

/**
 * The name dialogs use for {@link ViewFinder}; its lookups are inherited.
 */
public final class DialogViews extends ViewFinder {
    private DialogViews() {
    }
}
