/*
 * Supplies an ActivityRef built by createActivityRef from the shared ActivityRefState, wrapped in
 * a Lazy that ActivityRefHolder and ActivityRefTracker both read.
 */
package com.appodeal.ads.context;

import kotlin.Lazy;

import unnamed.LazyFactory;

public abstract class ActivityRefModule {
    public static final Lazy activityRefLazy = LazyFactory.lazy(ActivityRefModule::createActivityRef);

    public static final ActivityRef createActivityRef() {
        return new ActivityRef(ActivityRefState.instance);
    }
}
