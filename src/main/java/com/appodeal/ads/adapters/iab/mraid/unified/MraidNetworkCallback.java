/*
 * Relays the outcome of a ClickHandler run back to the MRAID engine and the ad callback. Success
 * and error go to the ErrorInfo from the event that started it, and a tracked click is reported
 * through the owning ad's callback with the given ClickTrackCallback.
 */
package com.appodeal.ads.adapters.iab.mraid.unified;

import com.appodeal.ads.adapters.iab.utils.ClickTrackCallback;
import com.appodeal.ads.adapters.iab.utils.TrackingCallback;

import unnamed.ErrorInfo;

public final class MraidNetworkCallback implements TrackingCallback {
    public final MraidAdBase adBase;
    public final ErrorInfo errorInfo;

    public MraidNetworkCallback(MraidAdBase adBase, ErrorInfo errorInfo) {
        this.adBase = adBase;
        this.errorInfo = errorInfo;
    }

    @Override
    public void onSuccess() {
        errorInfo.onSuccess();
    }

    @Override
    public void onError() {
        errorInfo.onError();
    }

    @Override
    public void onClickTracked(ClickTrackCallback callback) {
        // Goes through adBase.callback, so the click reaches whichever format callback that ad was
        // built with.
        adBase.callback.onAdClicked(callback);
    }
}
