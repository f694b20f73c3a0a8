/*
 * Stateless singleton no-argument function whose invoke always returns null.
 */
package com.appodeal.ads.analytics.impl;

import kotlin.jvm.functions.Function0;

public final class NullResultFunction implements Function0 {
    public static final NullResultFunction INSTANCE = new NullResultFunction();

    @Override
    public final Object invoke() {
        return null;
    }
}
