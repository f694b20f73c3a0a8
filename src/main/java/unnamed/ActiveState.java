package unnamed;

public final class ActiveState implements State {
    /**
     * Stateless; use INSTANCE rather than creating new instances.
     */
    public static final ActiveState INSTANCE = new ActiveState();

    @Override
    public String toString() {
        return "Active";
    }
}
