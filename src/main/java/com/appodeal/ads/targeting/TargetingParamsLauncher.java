/*
 * Suspend block that splits a JSON object of targeting parameters into separate
 * TargetingSyncAction tasks, one for each key whose value is an object. create copies the params
 * and component into a fresh instance and stores the receiving CoroutineScope in L$0. invoke calls
 * create and then runs invokeSuspend directly. invokeSuspend passes each task with that scope to
 * h80.contactId and returns Unit once every key has been visited.
 */
package com.appodeal.ads.targeting;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.json.JSONObject;

import unnamed.h80;
import unnamed.io6;
import unnamed.rd4;
import unnamed.vi7;

public final class TargetingParamsLauncher extends vi7 implements Function2<CoroutineScope, Continuation, Object> {
    public final JSONObject $params;
    public final TargetingComponent $this_launchSyncAction;
    public Object L$0;

    public TargetingParamsLauncher(JSONObject jsonObject, TargetingComponent targetingComponent, Continuation continuation) {
        super(2, continuation);
        this.$params = jsonObject;
        this.$this_launchSyncAction = targetingComponent;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        TargetingParamsLauncher targetingParamsLauncher = new TargetingParamsLauncher(this.$params, this.$this_launchSyncAction, continuation);
        // L$0 must be set before invokeSuspend runs, because invokeSuspend casts it back to the
        // CoroutineScope that every per-key task is given.
        targetingParamsLauncher.L$0 = obj;
        return targetingParamsLauncher;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation continuation) {
        return ((TargetingParamsLauncher) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        rd4.continue_();
        io6.userId(obj);
        final CoroutineScope coroutineScope = (CoroutineScope) this.L$0;
        Iterator<String> keys = this.$params.keys();
        final JSONObject params = this.$params;
        final TargetingComponent targetingComponent = this.$this_launchSyncAction;
        // Launches one sync action per key that holds a JSON object
        while (keys.hasNext()) {
            final String next = keys.next();
            // optJSONObject returns null for missing keys and for values that are not objects, so
            // strings, numbers and arrays are skipped. For example, {"a":{...},"b":5} yields one
            // task, for "a" only.
            final JSONObject value = params.optJSONObject(next);
            if (value != null) {
                // Each task receives the shared component, the key and that key's own JSON object.
                h80.contactId(coroutineScope, null, null, new TargetingSyncAction(targetingComponent, next, value, null), 3, null);
            }
        }
        return Unit.INSTANCE;
    }
}
