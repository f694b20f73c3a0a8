/*
 * Resumes a suspended enqueue call on the stored RequestConfig when its coroutine continues. The
 * mutable fields hold the call's arguments and state label across suspension points. invokeSuspend
 * stores the delivered result, marks the label and calls enqueue again with null, zero and false
 * arguments, passing itself as the continuation.
 */
package com.appodeal.ads.network.httpclients;

import com.appodeal.ads.network.HttpClient;
import com.appodeal.ads.network.NetworkResponseHandler;
import com.appodeal.ads.network.httpclients.verification.SignatureVerifier;

import kotlin.coroutines.Continuation;

import unnamed.BaseContinuation;
import unnamed.CoroutineMarkers;
import unnamed.ResultHolder;

public final class EnqueueContinuation extends BaseContinuation {
   public SignatureVerifier verifier;
   public Object result;
   public RequestConfig config;
   public HttpClient.Method method;
   public int label;
   public String url;
   public NetworkResponseHandler responseHandler;
   public boolean flag;
   /**
    * The config whose enqueue is re-entered on each resume; it is set once in the constructor.
    */
   public final RequestConfig client;

   public EnqueueContinuation(RequestConfig client, Continuation completion) {
      super(completion);
      this.client = client;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Flag the continuation as resumed before re-entering the suspend function
      this.label |= Integer.MIN_VALUE;
      result = this.client.enqueue_tZkwj4A(null, null, null, 0L, 0L, null, false, null, this);
      // A suspension marker is returned unchanged so the caller suspends too; any other value is
      // boxed through ResultHolder.
      return result == CoroutineMarkers.coroutineSuspended() ? result : ResultHolder.box(result);
   }
}
