package com.appodeal.ads.network.httpclients;

/**
 * What one HTTP request gives back: SuccessResult, HeadersResult or ErrorResult.
 */
public interface ResponseResult {
}
