/*
 * Static helpers that report device and screen facts. Density, the tablet check and the two ids
 * come from DeviceConfig, while OS version, build id, model and manufacturer are read straight
 * from android.os.Build. INSTANCE exists alongside them, though every method is static.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

public final class DeviceInfo2 {

    public static final DeviceInfo2 INSTANCE = new DeviceInfo2();


    public static final float getScreenDensity(Context context) {
        return DeviceConfig.getScreenDensity(context);
    }


    // Smallest screen width of 600dp or more counts as a tablet
    public static final boolean isTablet(Context context) {
        return DeviceConfig.getConfiguration(context).smallestScreenWidthDp >= 600;
    }


    public static final String getDeviceId(Context context) {
        return DeviceConfig.getDeviceId(context);
    }


    public static final String getAppInstallId(Context context) {
        return DeviceConfig.getAppInstallId(context);
    }


    public static final String getOsVersion() {
        // This is the user-visible release string, not the numeric API level.
        return Build.VERSION.RELEASE;
    }


    public static final String getBuildId() {
        return Build.ID;
    }


    public static final String getModel() {
        return Build.MODEL;
    }


    public static final String getManufacturer() {
        return Build.MANUFACTURER;
    }
}
