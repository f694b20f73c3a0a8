package unnamed;

/**
 * A {@link TimeSource} backed by {@link System#nanoTime()}.
 */
public final class NanoClock extends TimeSource {

    public static final NanoClock INSTANCE = new NanoClock();

    @Override
    public long currentNanos() {
        // Monotonic readings. Only differences between two calls mean anything; they are not
        // wall-clock time.
        return System.nanoTime();
    }
}
