/*
 * Carries only a response's header map as a ResponseResult variant, with no body or URL.
 */
package com.appodeal.ads.network.httpclients;

import java.util.Map;

public final class HeadersResult implements ResponseResult {
   public final Map headers;

   public HeadersResult(Map headers) {
      this.headers = headers;
   }

   public final Map getHeaders() {
      return this.headers;
   }
}
