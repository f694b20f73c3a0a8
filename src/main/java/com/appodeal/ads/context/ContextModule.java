/*
 * Provides an ActivityContextProvider, built through LazyFactory on demand, which
 * ContextSynchronizer reads via contextLazy.
 */
package com.appodeal.ads.context;

import kotlin.Lazy;

import unnamed.LazyFactory;

public abstract class ContextModule {
    public static final Lazy contextLazy = LazyFactory.lazy(ContextModule::createContextProvider);

    public static final ActivityContextProvider createContextProvider() {
        return new ActivityContextProvider();
    }
}
