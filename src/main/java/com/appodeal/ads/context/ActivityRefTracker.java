/*
 * Writes into the shared ActivityRef: setActivity stores the activity behind a weak reference so
 * it can still be garbage-collected, and setEnabled passes the flag through.
 */
package com.appodeal.ads.context;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class ActivityRefTracker {

    public static final ActivityRefTracker instance = new ActivityRefTracker();

    public final ActivityRef activityRef = (ActivityRef) ActivityRefModule.activityRefLazy.getValue();

    public final void setActivity(Activity activity) {
        activity.getClass();
        activityRef.activityReference = new WeakReference<>(activity);
    }

    public final void setEnabled(boolean isEnabled) {
        activityRef.setEnabled(isEnabled);
    }
}
