/*
 * Continuation state for ForwardingCollector.emit. It keeps the resumed result and a label, and on
 * resume passes itself back to the same collector's emit with a null value.
 */
package com.appodeal.ads.services.ua;

import kotlin.coroutines.Continuation;

import unnamed.fw0;

public final class FlowCollectContinuation extends fw0 {
    public Object result;
    public int label;
    public final ForwardingCollector collector;

    public FlowCollectContinuation(ForwardingCollector forwardingCollector, Continuation continuation) {
        super(continuation);
        this.collector = forwardingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets bit 31 and keeps the low bits, so label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
