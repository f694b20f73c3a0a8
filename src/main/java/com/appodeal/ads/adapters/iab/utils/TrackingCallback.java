/*
 * Outcome callbacks for ClickHandler: an error, success after a URL is opened, or a listener to
 * run click tracking.
 */
package com.appodeal.ads.adapters.iab.utils;

public interface TrackingCallback {

    void onError();

    void onSuccess();

    void onClickTrackReady(ClickTrackCallback callback);
}
