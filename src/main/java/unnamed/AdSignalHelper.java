/*
 * Fixed-result signal helpers: isSignalEnabled returns true for any source, collectSignals has an
 * empty body, and getSignalInfo returns null.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzak;
import com.google.android.gms.internal.ads.zzbf;
import com.google.android.gms.internal.ads.zzuw;

public abstract class AdSignalHelper {

    public static boolean isSignalEnabled(zzuw source) {
        return true;
    }

    public static void collectSignals(zzuw source, zzak format) {
    }

    public static zzbf getSignalInfo(zzuw source) {
        return null;
    }
}
