/*
 * Wraps any throwable in zzfgu and throws it; it never returns normally.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzfgu;

public final class ExceptionRethrower {
    public static void rethrow(Throwable th) throws zzfgu {
        throw new zzfgu(th);
    }
}
