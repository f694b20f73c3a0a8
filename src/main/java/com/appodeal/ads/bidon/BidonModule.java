package com.appodeal.ads.bidon;

import kotlin.Lazy;

import unnamed.LazyFactory;

public abstract class BidonModule {
    /**
     * Created on first access; every reader of this Lazy gets the same BidonSettings.
     */
    public static final Lazy settingsLazy = LazyFactory.lazy(BidonModule::createSettings);

    public static final BidonSettings createSettings() {
        return new BidonSettings();
    }
}
