/*
 * lazyComponent wraps createComponent in a kotlin.Lazy. createComponent pairs Initializer.instance
 * with a new scope that combines pi7.userId(null, 1, null), hp1.registration() and a bx0 labelled
 * "ApdTargetingParams".
 */
package com.appodeal.ads.targeting;

import com.appodeal.ads.initializing.Initializer;

import kotlin.Lazy;

import kotlinx.coroutines.CoroutineScopeKt;

import unnamed.bx0;
import unnamed.cl4;
import unnamed.hp1;
import unnamed.pi7;

public abstract class TargetingModule {
    public static final Lazy lazyComponent = cl4.userId(TargetingModule::createComponent);

    public static final TargetingComponent createComponent() {
        return new TargetingComponent(Initializer.instance, CoroutineScopeKt.CoroutineScope(pi7.userId(null, 1, null).plus(hp1.registration()).plus(new bx0("ApdTargetingParams"))));
    }
}
