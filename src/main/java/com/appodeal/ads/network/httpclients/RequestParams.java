/*
 * Bundles everything one HTTP request needs: method, headers, URL, body, timeout, retry count and
 * the response handler. Every field is final and set once in the constructor. The getters hand
 * back the stored references, so the header map and body array stay shared with whoever built this
 * object.
 */
package com.appodeal.ads.network.httpclients;

import com.appodeal.ads.network.HttpClient;
import com.appodeal.ads.network.NetworkResponseHandler;

import java.util.Map;

public final class RequestParams {
   public final HttpClient.Method method;
   public final Map headers;
   /**
    * The URL has no getter, so callers read this public field directly.
    */
   public final String url;
   public final byte[] body;
   public final long timeoutMs;
   public final long retryCount;
   public final NetworkResponseHandler responseHandler;

   public RequestParams(HttpClient.Method method, Map headers, String url, byte[] body, long timeoutMs, long retryCount, NetworkResponseHandler responseHandler) {
      this.method = method;
      this.headers = headers;
      this.url = url;
      this.body = body;
      this.timeoutMs = timeoutMs;
      this.retryCount = retryCount;
      this.responseHandler = responseHandler;
   }

   public final HttpClient.Method getMethod() {
      return this.method;
   }

   public final Map getHeaders() {
      return this.headers;
   }

   public final byte[] getBody() {
      return this.body;
   }

   public final long getTimeoutMs() {
      return this.timeoutMs;
   }

   public final long getRetryCount() {
      return this.retryCount;
   }

   public final NetworkResponseHandler getResponseHandler() {
      return this.responseHandler;
   }
}
