/*
 * A coroutine body with arity two that, when it runs, walks the manager's connectionListeners and
 * calls onAvailable on each one, then finishes with Unit. create and invoke both build a fresh
 * copy bound to the same manager and a new continuation, and invoke runs that copy at once.
 */
package com.appodeal.ads.network.state;

import com.appodeal.ads.network.NetworkStateObserver;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import unnamed.io6;
import unnamed.rd4;
import unnamed.vi7;

// Notifies every registered listener that a network became available
public final class AvailableNotifier extends vi7 implements Function2 {
    public final NetworkStateManager manager;

    public AvailableNotifier(NetworkStateManager manager, Continuation continuation) {
        // The arity 2 matches Function2, whose invoke takes a scope and a continuation.
        super(2, continuation);
        this.manager = manager;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new AvailableNotifier(manager, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The scope argument is ignored; only the continuation is carried into the new instance
        // before invokeSuspend runs.
        return new AvailableNotifier(manager, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        rd4.continue_();
        io6.userId(result);
        // The listener collection is read from the manager when the body runs, not when it is
        // created, so listeners added in between are also notified.
        for (NetworkStateObserver.ConnectionListener connectionListener : manager.connectionListeners) {
            connectionListener.onAvailable();
        }
        return Unit.INSTANCE;
    }
}
