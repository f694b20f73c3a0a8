/*
 * Holds a name, a Listener stored as beaconState, and a version number. The constructor rejects a
 * null listener but accepts a null name.
 */
package unnamed;

public final class NamedConfig {
    public final Listener beaconState;
    public final String name;
    public final int version;

    public NamedConfig(String name, Listener listener, int version) {
        listener.getClass();
        this.name = name;
        this.beaconState = listener;
        this.version = version;
    }
}
