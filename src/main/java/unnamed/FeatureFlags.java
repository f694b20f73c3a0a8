/*
 * Holds one process-wide boolean flag, false until set through setEnabled.
 */
package unnamed;

public abstract class FeatureFlags {

    public static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        FeatureFlags.enabled = enabled;
    }

}
