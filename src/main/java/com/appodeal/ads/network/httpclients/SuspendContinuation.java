/*
 * Resumes AuthService.execute when its coroutine continues. invokeSuspend stores the delivered
 * result, sets the high bit of label and calls execute again with a null argument and itself as
 * the continuation.
 */
package com.appodeal.ads.network.httpclients;

import unnamed.BaseContinuation;
import unnamed.CoroutineMarkers;
import unnamed.ResultHolder;

public final class SuspendContinuation extends BaseContinuation {
   public Object result;
   public int label;
   public final AuthService service;

   public SuspendContinuation(AuthService service, BaseContinuation completion) {
      super(completion);
      this.service = service;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Flag the continuation as resumed before re-entering the suspend function
      this.label |= Integer.MIN_VALUE;
      result = this.service.execute(null, this);
      // A suspension marker is returned as is; any other result is boxed.
      return result == CoroutineMarkers.coroutineSuspended() ? result : ResultHolder.box(result);
   }
}
