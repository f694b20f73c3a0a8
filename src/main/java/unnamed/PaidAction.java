package unnamed;

/**
 * Paid buttons; the id is the constant's name, as ButtonCost carries it.
 */
public enum PaidAction {
    CHECK_MESSAGE_READ;

    public String getId() {
        return name();
    }
}
