/*
 * Pairs the Initializer with the coroutine scope that targeting work runs in. initializerOf hands
 * the initializer out as an InitializerBase.
 */
package com.appodeal.ads.targeting;

import com.appodeal.ads.initializing.Initializer;
import com.appodeal.ads.initializing.InitializerBase;

import kotlinx.coroutines.CoroutineScope;

public final class TargetingComponent {
    public final Initializer initializer;
    public final CoroutineScope scope;

    public TargetingComponent(
        Initializer initializer,
        CoroutineScope scope
    ) {
        this.scope = scope;
        this.initializer = initializer;
    }

    public static final InitializerBase initializerOf(TargetingComponent component) {
        return component.initializer;
    }
}
