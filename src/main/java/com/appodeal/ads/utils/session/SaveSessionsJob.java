/*
 * Coroutine body that writes a list of sessions to storage through StorageAccess.saveSessions.
 * TrimSessionsJob launches it on an IO-dispatched scope with the trimmed list.
 */
package com.appodeal.ads.utils.session;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import unnamed.CoroutineIntrinsics;
import unnamed.ResultFactory;
import unnamed.SuspendLambda;

public final class SaveSessionsJob extends SuspendLambda implements Function2 {
   public final SessionStorage storage;
   public final List<Session> sessions;

   public SaveSessionsJob(SessionStorage storage, List<Session> sessions, Continuation continuation) {
      this.storage = storage;
      this.sessions = sessions;
      super(2, continuation);
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new SaveSessionsJob(this.storage, this.sessions, continuation);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((SaveSessionsJob)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineIntrinsics.coroutineSuspended();
      ResultFactory.throwOnFailure(result);
      // The list is handed over exactly as given, with no trimming or filtering at this step.
      this.storage.access.saveSessions(this.sessions);
      return Unit.INSTANCE;
   }
}
