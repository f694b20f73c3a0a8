/*
 * Tracks Bluetooth profile proxies and reports connected headset state and device names.
 * initialize asks the default adapter for a proxy for each listed profile, and the shared listener
 * stores each proxy in a static map as its service connects. The name queries read only from that
 * map, so they return an empty set until initialize has run and a proxy has arrived. Each query
 * first checks the BLUETOOTH permission and returns null without it.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class BluetoothProfiles {

    public static final int[] profileTypes = new int[]{BluetoothProfile.HEADSET};
    public static final Map<Integer, BluetoothProfile> profileProxies = new HashMap<>(profileTypes.length);

    public static boolean initialized = false;

    public static final BluetoothProfile.ServiceListener serviceListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            // The map is keyed by profile constant, so a later connection for the same profile
            // replaces the earlier proxy.
            BluetoothProfiles.getProfileProxies().put(profile, proxy);
        }

        @Override
        public void onServiceDisconnected(int profile) {}
    };

    public static void initialize(Context context) {
        // Once it has succeeded, this runs at most once per process; a null context or a missing
        // application context also stops it.
        if (context == null || context.getApplicationContext() == null || initialized) {
            return;
        }
        if (PermissionUtils.hasPermission(context, android.Manifest.permission.BLUETOOTH)) {
            try {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter == null) {
                    // Returning here skips the flag below and leaves initialized false, so a later
                    // call tries again.
                    return;
                }
                for (int profile : profileTypes) {
                    bluetoothAdapter.getProfileProxy(context.getApplicationContext(), serviceListener, profile);
                }
            } catch (Exception e) {
            }
            // The flag is set even when getProfileProxy threw, so a failed request is not retried.
            initialized = true;
        }
    }

    /**
     * There are three results: null when the permission is missing or the query throws, false when
     * no adapter exists (state -1 never equals STATE_CONNECTED), otherwise whether the headset
     * profile is connected.
     */
    public static Boolean isHeadsetConnected(Context context) {
        if (!PermissionUtils.hasPermission(context, android.Manifest.permission.BLUETOOTH)) {
            return null;
        }
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            int status = bluetoothAdapter != null ? bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) : -1;
            return status == BluetoothProfile.STATE_CONNECTED;
        } catch (Exception e) {
            return null;
        }
    }

    public static Map<Integer, BluetoothProfile> getProfileProxies() {
        return profileProxies;
    }

    public static Set<String> getConnectedHeadsetNames(Context context) {
        return getConnectedDeviceNames(context, BluetoothProfile.HEADSET);
    }

    /**
     * A null profile collects names across every stored proxy; otherwise only the entry with that
     * key counts. Empty names are skipped, and duplicate names collapse in the set.
     */
    public static Set<String> getConnectedDeviceNames(Context context, Integer profile) {
        if (!PermissionUtils.hasPermission(context, android.Manifest.permission.BLUETOOTH)) {
            return null;
        }
        Set<String> profileNames = null;
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {
                return null;
            }
            profileNames = new HashSet<>();
            for (Map.Entry<Integer, BluetoothProfile> entry : getProfileProxies().entrySet()) {
                if (profile != null && !entry.getKey().equals(profile)) {
                    continue;
                }
                BluetoothProfile bluetoothProfile = entry.getValue();
                if (bluetoothProfile == null) {
                    continue;
                }
                List<BluetoothDevice> devices = bluetoothProfile.getConnectedDevices();
                for (BluetoothDevice device : devices) {
                    final String name = device.getName();
                    if (!TextUtils.isEmpty(name)) {
                        profileNames.add(name);
                    }
                }
            }
            return profileNames;
        } catch (Exception e) {
            // Returns the names gathered before the failure, or null if it failed before the set
            // was created.
            return profileNames;
        }
    }

}
