package unnamed;

/**
 * A source of time readings in nanoseconds.
 */
public abstract class TimeSource {
    public abstract long currentNanos();
}
