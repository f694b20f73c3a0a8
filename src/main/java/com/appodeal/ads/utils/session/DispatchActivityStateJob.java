/*
 * Coroutine body that forwards one activity lifecycle state to every lifecycle callback currently
 * registered in a SessionStateHolder. Destroyed, paused and resumed states each call the matching
 * callback method with the activity obtained through the state's getActivity().get(). A
 * configuration change passes the new configuration instead. Any other state is logged as unknown,
 * and the job then returns null instead of Unit.
 */
package com.appodeal.ads.utils.session;

import android.app.Activity;

import com.appodeal.ads.modules.common.internal.context.ActivityProvider;

import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import unnamed.CoroutineIntrinsics;
import unnamed.ResultFactory;
import unnamed.SuspendLambda;
import unnamed.UnknownStateHandler;

public final class DispatchActivityStateJob extends SuspendLambda implements Function2 {
   public final SessionStateHolder holder;
   public final ActivityProvider.State activityState;

   public DispatchActivityStateJob(SessionStateHolder holder, ActivityProvider.State activityState, Continuation continuation) {
      this.holder = holder;
      this.activityState = activityState;
      super(2, continuation);
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new DispatchActivityStateJob(this.holder, this.activityState, continuation);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((DispatchActivityStateJob)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineIntrinsics.coroutineSuspended();
      ResultFactory.throwOnFailure(result);
      // The callback set is read once here and is not read again, so the loops below iterate this
      // snapshot even if the holder's flow changes during dispatch.
      Set callbacks = (Set)this.holder.state.getValue();
      ActivityProvider.State state = this.activityState;
      if (state instanceof ActivityProvider.State.Destroyed) {
         for(Object element : (Iterable)callbacks) {
            ActivityProvider.LifecycleCallback callback = (ActivityProvider.LifecycleCallback)element;
            // The activity is fetched again for each callback, on that callback's turn in the
            // loop.
            Activity activity = ((Activity)((ActivityProvider.State.Destroyed)this.activityState).getActivity().get());
            callback.onActivityDestroyed(activity);
         }
      } else if (state instanceof ActivityProvider.State.Paused) {
         for(Object element : (Iterable)callbacks) {
            ActivityProvider.LifecycleCallback callback = (ActivityProvider.LifecycleCallback)element;
            Activity activity = ((Activity)((ActivityProvider.State.Paused)this.activityState).getActivity().get());
            callback.onActivityPaused(activity);
         }
      } else if (state instanceof ActivityProvider.State.Resumed) {
         for(Object element : (Iterable)callbacks) {
            ActivityProvider.LifecycleCallback callback = (ActivityProvider.LifecycleCallback)element;
            Activity activity = ((Activity)((ActivityProvider.State.Resumed)this.activityState).getActivity().get());
            callback.onActivityResumed(activity);
         }
      } else {
         // Only ConfigurationChanged passes this check and reaches the loop below. Its callbacks
         // receive the new configuration rather than an activity.
         if (!(state instanceof ActivityProvider.State.ConfigurationChanged)) {
            UnknownStateHandler.logUnknownState();
            // For an unknown state no callback is called, and the caller gets null rather than
            // Unit.
            return null;
         }

         for(Object element : (Iterable)callbacks) {
            ActivityProvider.LifecycleCallback callback = (ActivityProvider.LifecycleCallback)element;
            callback.onAppConfigurationChanged(((ActivityProvider.State.ConfigurationChanged)this.activityState).getNewConfig());
         }
      }

      return Unit.INSTANCE;
   }
}
