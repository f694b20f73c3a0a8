/*
 * Coroutine body that persists app times and then one session, using the same store calls as
 * SaveAppTimesJob but without writing the previous-sessions list. Both values are captured at
 * construction and handed on by create.
 */
package com.appodeal.ads.utils.session;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import unnamed.CoroutineIntrinsics;
import unnamed.ResultFactory;
import unnamed.SuspendLambda;

public final class SaveSessionStateJob extends SuspendLambda implements Function2 {
   public final SessionStorage storage;
   public final AppTimes appTimes;
   public final Session session;

   public SaveSessionStateJob(SessionStorage storage, AppTimes appTimes, Session session, Continuation continuation) {
      this.storage = storage;
      this.appTimes = appTimes;
      this.session = session;
      super(2, continuation);
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new SaveSessionStateJob(this.storage, this.appTimes, this.session, continuation);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((SaveSessionStateJob)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineIntrinsics.coroutineSuspended();
      ResultFactory.throwOnFailure(result);
      StorageAccess access = this.storage.access;
      AppTimes appTimes = this.appTimes;
      // The two saves are separate calls in a fixed order, so if the session write fails, the app
      // times have already been stored.
      access.storage.store.saveState(appTimes);
      access = this.storage.access;
      Session session = this.session;
      access.storage.store.saveSession(session);
      return Unit.INSTANCE;
   }
}
