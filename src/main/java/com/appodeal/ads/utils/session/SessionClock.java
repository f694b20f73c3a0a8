/*
 * Static wrappers over the monotonic clock and the wall clock, the two time bases that session
 * values are recorded in.
 */
package com.appodeal.ads.utils.session;

import android.os.SystemClock;

public abstract class SessionClock {

    public static final long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public static final long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
