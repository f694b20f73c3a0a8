/*
 * Coroutine body that writes a whole SessionInfo snapshot to storage: first the app times, then
 * the previous-sessions list, then the active session. The SessionInfo is fixed when the job is
 * built, and create passes the same reference on to each new instance.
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

public final class SaveAppTimesJob extends SuspendLambda implements Function2 {
   public final SessionStorage storage;
   public final SessionInfo sessionInfo;

   public SaveAppTimesJob(SessionStorage storage, SessionInfo sessionInfo, Continuation continuation) {
      this.storage = storage;
      this.sessionInfo = sessionInfo;
      super(2, continuation);
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new SaveAppTimesJob(this.storage, this.sessionInfo, continuation);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((SaveAppTimesJob)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineIntrinsics.coroutineSuspended();
      ResultFactory.throwOnFailure(result);
      StorageAccess access = this.storage.access;
      AppTimes appTimes = this.sessionInfo.appTimes;
      // App times and the active session go straight to the store. The list goes through
      // StorageAccess.saveSessions, the same call SaveSessionsJob uses. The three writes are
      // separate calls, so if a later one throws, the earlier ones are already written.
      access.storage.store.saveState(appTimes);
      access = this.storage.access;
      List previousSessions = this.sessionInfo.previousSessions;
      access.saveSessions(previousSessions);
      access = this.storage.access;
      Session session = this.sessionInfo.activeSession;
      access.storage.store.saveSession(session);
      return Unit.INSTANCE;
   }
}
