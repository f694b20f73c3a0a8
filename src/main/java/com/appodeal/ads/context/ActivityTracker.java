/*
 * Listens to Android activity lifecycle and configuration callbacks and turns them into
 * breadcrumbs and updates to the shared ActivityTrackerState. A resume makes that activity current
 * by publishing one weak reference both as currentActivity and on activityRef. Destroying that
 * same activity clears both, while destroying any other activity leaves them alone. Pause, resume,
 * destroy and configuration changes are also emitted on providerState as ActivityProvider states.
 * Breadcrumbs reach the logger as lambdas, so each event object is built only when the logger
 * invokes it.
 */
package com.appodeal.ads.context;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Bundle;

import com.appodeal.ads.analytics.breadcrumbs.Breadcrumb;
import com.appodeal.ads.analytics.breadcrumbs.BreadcrumbEvent;
import com.appodeal.ads.analytics.breadcrumbs.BreadcrumbsLogger;
import com.appodeal.ads.modules.common.internal.context.ActivityProvider;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import unnamed.ObjectUtils;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks, ComponentCallbacks {

    public final ActivityTrackerState state;

    public ActivityTracker(ActivityTrackerState state) {
        this.state = state;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        activity.getClass();
        BreadcrumbsLogger.instance.log(() -> breadcrumbCreated(activity));
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        activity.getClass();
        BreadcrumbsLogger.instance.log(() -> breadcrumbDestroyed(activity));
        final Reference currentReference = state.currentActivity;
        final Activity currentActivity = currentReference != null ? (Activity) currentReference.get() : null;
        // Only the activity that is currently tracked gets cleared; a destroy for a different
        // activity leaves the current reference untouched.
        if (ObjectUtils.areEqual(currentActivity, activity)) {
            // An empty weak reference rather than null is emitted, so listeners receive a cleared
            // value of the same type.
            state.activityRef.emit(new WeakReference<>(null/* value */));
            state.currentActivity = null;
        }
        // The Destroyed state is emitted whether or not the destroyed activity was the current
        // one.
        state.providerState.emit(new ActivityProvider.State.Destroyed(new WeakReference<>(activity)));
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        activity.getClass();
        BreadcrumbsLogger.instance.log(() -> breadcrumbPaused(activity));
        state.providerState.emit(new ActivityProvider.State.Paused(new WeakReference<>(activity)));
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        activity.getClass();
        BreadcrumbsLogger.instance.log(() -> breadcrumbResumed(activity));

        // One reference object is shared by currentActivity and both emissions, and
        // onActivityDestroyed later reads the activity back from it.
        final WeakReference<Activity> value = new WeakReference<>(activity);
        state.currentActivity = value;
        state.activityRef.emit(value);
        state.providerState.emit(new ActivityProvider.State.Resumed(value));
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Only null-checks its arguments; saving instance state produces no breadcrumb or event.
        activity.getClass();
        outState.getClass();
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        activity.getClass();
        BreadcrumbsLogger.instance.log(() -> breadcrumbStarted(activity));
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        activity.getClass();
        BreadcrumbsLogger.instance.log(() -> breadcrumbStopped(activity));
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        newConfig.getClass();
        state.providerState.emit(new ActivityProvider.State.ConfigurationChanged(newConfig));
    }

    @Override
    public final void onLowMemory() {
    }

    /**
     * Each breadcrumb helper tags the event with a label and the activity's class name, so the
     * event carries a string instead of the activity instance.
     */
    public static final Breadcrumb breadcrumbStarted(Activity activity) {
        return new BreadcrumbEvent("Started", activity.getClass().getName());
    }

    public static final Breadcrumb breadcrumbResumed(Activity activity) {
        return new BreadcrumbEvent("Resume", activity.getClass().getName());
    }

    public static final Breadcrumb breadcrumbStopped(Activity activity) {
        return new BreadcrumbEvent("Stopped", activity.getClass().getName());
    }

    public static final Breadcrumb breadcrumbCreated(Activity activity) {
        return new BreadcrumbEvent("Created", activity.getClass().getName());
    }

    public static final Breadcrumb breadcrumbPaused(Activity activity) {
        return new BreadcrumbEvent("Pause", activity.getClass().getName());
    }

    public static final Breadcrumb breadcrumbDestroyed(Activity activity) {
        return new BreadcrumbEvent("Destroyed", activity.getClass().getName());
    }
}
