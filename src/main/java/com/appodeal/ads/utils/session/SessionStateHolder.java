/*
 * Holds the set of registered lifecycle callbacks in a state flow that starts out empty.
 * DispatchActivityStateJob reads this set to deliver each activity state change.
 */
package com.appodeal.ads.utils.session;

import com.appodeal.ads.modules.common.internal.context.ActivityProvider;

import java.util.Set;

import kotlinx.coroutines.flow.MutableStateFlow;

import unnamed.SessionDefaults;
import unnamed.StateFlowKt;

public final class SessionStateHolder {
   public final MutableStateFlow<Set<ActivityProvider.LifecycleCallback>> state = StateFlowKt.MutableStateFlow(SessionDefaults.emptySet());
}
