/*
 * Writes debug log lines under the ConsentManager tag, shortening long messages and adding the
 * current thread to each one.
 */
package com.appodeal.consent.logger;

import android.util.Log;

import kotlin.text.StringsKt;

public abstract class ConsentLogger {

    public static void log(
            String msg) {
        log(msg, null);
    }

    public static final void log(
            String msg,
            Throwable e) {
        // msg must not be null because length() is called on it. Messages longer than 200
        // characters keep their first 100 and last 20 characters with "..." between, so a
        // 250-character message becomes 123 characters.
        if (msg.length() > 200) {
            String take = StringsKt.take(msg, 100);
            String takeLast = StringsKt.takeLast(msg, 20);
            msg = take + "..." + takeLast;
        }
        msg = msg + ", thread " + Thread.currentThread();
        Log.d("ConsentManager", msg, e);
    }
}
