/*
 * Flow that collects its upstream through a ForwardingCollector wrapped around the caller's
 * collector, so each upstream value reaches the caller only through that wrapper.
 */
package com.appodeal.ads.services.ua;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import unnamed.rd4;

public final class ServiceEventFlow implements Flow {
    public final Flow upstream;

    public ServiceEventFlow(Flow flow) {
        this.upstream = flow;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object collect = this.upstream.collect(new ForwardingCollector(flowCollector), continuation);
        // When the upstream returns the same object that rd4.continue_() gives, that object is
        // passed back unchanged. Any other result is reported as Unit.
        if (collect == rd4.continue_()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
