package unnamed;

/**
 * The part of the signed-in user's state a wish timer needs (ServerClock is the one
 * implementation).
 */
public interface UserSettings {

    /**
     * Turns a time of the server's clock (ms) into the same moment on this device's clock.
     */
    long toLocalTime(long serverMillis);
}
