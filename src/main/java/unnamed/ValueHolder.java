package unnamed;

/**
 * Holds a single {@link Payload}.
 */
public final class ValueHolder {
    /**
     * Set once in the constructor. It is stored as given, including null.
     */
    public final Payload value;

    public ValueHolder(Payload value) {
        this.value = value;
    }

    public final Payload getValue() {
        return value;
    }
}
