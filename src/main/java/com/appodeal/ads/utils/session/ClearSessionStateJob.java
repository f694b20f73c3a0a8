/*
 * Coroutine body that wipes the stored list of previous sessions and then clears them from the
 * controller's in-memory session state. Storage is cleared first by saving an empty string. The
 * state flow is then updated in a compare-and-set retry loop, so an update made by another
 * coroutine between the read and the write is retried rather than lost.
 */
package com.appodeal.ads.utils.session;

import com.appodeal.ads.storage.AppStorage;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

import unnamed.CollectionIndexUtils;
import unnamed.CoroutineIntrinsics;
import unnamed.ResultFactory;
import unnamed.SuspendLambda;

public final class ClearSessionStateJob extends SuspendLambda implements Function2 {
   public final SessionController controller;

   public ClearSessionStateJob(SessionController controller, Continuation continuation) {
      this.controller = controller;
      super(2, continuation);
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new ClearSessionStateJob(this.controller, continuation);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      // Builds a fresh instance bound to the given continuation and runs it at once, with Unit as
      // the resumed result.
      return ((ClearSessionStateJob)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineIntrinsics.coroutineSuspended();
      ResultFactory.throwOnFailure(result);
      AppStorage appStorage = this.controller.storage.access.storage;
      appStorage.store.saveSessions("");
      MutableStateFlow sessionInfoFlow = (MutableStateFlow)this.controller.sessionInfoState.getValue();

      // Drop the previous sessions, keeping app times and the active session.
      while(true) {
         Object current = sessionInfoFlow.getValue();
         // Mask 3 makes copy ignore the two null arguments. If another writer changed the flow
         // since the read, compareAndSet fails and the loop reads the new value and tries again.
         if (sessionInfoFlow.compareAndSet(current, SessionInfo.copy((SessionInfo)current, null, null, CollectionIndexUtils.emptyList(), 3))) {
            return Unit.INSTANCE;
         }
      }
   }
}
