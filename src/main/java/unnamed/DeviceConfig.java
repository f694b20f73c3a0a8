package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.provider.Settings;

import java.util.UUID;

/**
 * The device's display facts and ids, read through the context.
 */
public abstract class DeviceConfig {
    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static Configuration getConfiguration(Context context) {
        return context.getResources().getConfiguration();
    }

    /**
     * The system's ANDROID_ID, or null where the system gives none.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A random id made on the first call and kept in the app's preferences, so it stays the same
     * until the app is reinstalled or its data cleared.
     */
    public static synchronized String getAppInstallId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("device_config", Context.MODE_PRIVATE);
        String id = preferences.getString("app_install_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("app_install_id", id).apply();
        }
        return id;
    }
}
