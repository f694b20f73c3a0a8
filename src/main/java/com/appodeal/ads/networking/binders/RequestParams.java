package com.appodeal.ads.networking.binders;

/**
 * A part of a request body to the ad server.
 */
public interface RequestParams {
}
