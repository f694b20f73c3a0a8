/*
 * STAND-IN, not the offer-wall SDK: its entry point com.tapjoy.Tapjoy with the one call the app
 * makes. connect() only records the call (the SDK key and the time); nothing is sent anywhere.
 */
package com.tapjoy;

import android.content.Context;

public final class Tapjoy {

    /** The SDK key of the last connect call, null before any. */
    public static volatile String connectedSdkKey;
    /** How many times connect was called in this process. */
    public static volatile int connectCount;
    /** System.currentTimeMillis() of the last connect call, 0 before any. */
    public static volatile long lastConnectTime;

    private Tapjoy() {
    }

    /** Records the call. Returns true, as the SDK does when the connect request was accepted. */
    public static synchronized boolean connect(Context context, String sdkKey) {
        connectedSdkKey = sdkKey;
        connectCount++;
        lastConnectTime = System.currentTimeMillis();
        return true;
    }
}
