package unnamed;

/**
 * Watches whether the device can reach the internet, telling its NetworkStateListener of each
 * change until shutdown.
 */
public interface NetworkMonitor {
    boolean isConnected();

    void shutdown();

    interface NetworkStateListener {
        void onStateChanged(boolean connected);
    }
}
