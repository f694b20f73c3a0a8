package unnamed;

public abstract class NoOpUtils {
    /**
     * Does nothing and has no side effects.
     */
    public static void noOp() {
    }
}
