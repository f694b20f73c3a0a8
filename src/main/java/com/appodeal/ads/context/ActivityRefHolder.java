/*
 * Exposes, through a static singleton, the shared ActivityRef read from ActivityRefModule's lazy
 * value.
 */
package com.appodeal.ads.context;

public final class ActivityRefHolder {

    public static final ActivityRefHolder instance = new ActivityRefHolder();

    public final ActivityRef activityRef = (ActivityRef) ActivityRefModule.activityRefLazy.getValue();
}
