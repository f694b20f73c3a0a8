/*
 * Carries a successful response as a ResponseResult: its header map, raw body bytes and the URL of
 * the request, each exposed through a getter.
 */
package com.appodeal.ads.network.httpclients;

import java.util.Map;

public final class SuccessResult implements ResponseResult {
   public final Map headers;
   public final byte[] body;
   public final String url;

   public SuccessResult(Map headers, byte[] body, String url) {
      this.headers = headers;
      this.body = body;
      this.url = url;
   }

   public final byte[] getBody() {
      return this.body;
   }

   public final Map getHeaders() {
      return this.headers;
   }

   public final String getUrl() {
      return this.url;
   }
}
