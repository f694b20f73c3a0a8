/*
 * Offers four static methods taking zzabu, each with an empty body, so calling them has no effect.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzabu;
import com.google.android.gms.internal.ads.zzbv;

public abstract class NoOpHandlers {
    public static void handle(zzabu target, zzbv value) {
    }

    public static void start(zzabu target) {
    }

    public static void stop(zzabu target) {
    }

    public static void reset(zzabu target) {
    }
}
