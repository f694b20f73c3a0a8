/*
 * Carries the HttpError of a failed request as one ResponseResult variant.
 */
package com.appodeal.ads.network.httpclients;

import com.appodeal.ads.network.HttpError;

public final class ErrorResult implements ResponseResult {
   public final HttpError error;

   public ErrorResult(HttpError error) {
      this.error = error;
   }

   public final HttpError getError() {
      return this.error;
   }
}
