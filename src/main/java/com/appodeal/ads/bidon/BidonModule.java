/*
 * Holds one lazily created BidonSettings instance for the process; createSettings runs on the
 * first getValue of settingsLazy, and later calls return that same instance.
 */
package com.appodeal.ads.bidon;

import kotlin.Lazy;

import kotlin.LazyKt;

public abstract class BidonModule {
    public static final Lazy settingsLazy = LazyKt.lazy(BidonModule::createSettings);

    public static final BidonSettings createSettings() {
        return new BidonSettings();
    }
}
