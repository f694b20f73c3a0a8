package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Knows whether any screen of the app is started, and which screen shows the user lists. Location
 * updates stop a little after the last screen goes away and resume when one comes back.
 */
public class ActivityTracker {
    public final LocationTracker locationTracker;
    public int startedCount;
    public boolean resumeTracking;
    public WeakReference<Activity> registered = new WeakReference<>(null);

    public ActivityTracker(LocationTracker locationTracker) {
        this.locationTracker = locationTracker;
    }

    public void activityStarted() {
        startedCount++;
        locationTracker.clearStopPending();
        if (resumeTracking && !locationTracker.updatesRequested) {
            locationTracker.startTracking();
        }
        resumeTracking = false;
    }

    public void activityStopped() {
        if (startedCount > 0 && --startedCount == 0 && locationTracker.updatesRequested) {
            resumeTracking = true;
            locationTracker.scheduleStop();
        }
    }

    public void register(Activity activity) {
        registered = new WeakReference<>(activity);
    }

    /** The last registered screen while it is alive, else null. */
    public Activity getRegisteredActivity() {
        Activity activity = registered.get();
        return activity != null && !activity.isFinishing() ? activity : null;
    }
}
