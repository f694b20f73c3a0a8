/*
 * Tracking callback for one VAST click. It relays tracking success or failure to the i24 object
 * received with that click, and passes the click itself to the owning ad's unified callback.
 */
package com.appodeal.ads.adapters.iab.vast.unified;

import com.appodeal.ads.adapters.iab.utils.ClickTrackCallback;
import com.appodeal.ads.adapters.iab.utils.TrackingCallback;

import org.jetbrains.annotations.NotNull;

import unnamed.i24;

public final class VastAdListener implements TrackingCallback {

    public final AbstractVastAd ad;
    public final i24 errorInfo;

    public VastAdListener(AbstractVastAd ad, i24 errorInfo) {
        this.ad = ad;
        this.errorInfo = errorInfo;
    }

    @Override
    public void onSuccess() {
        errorInfo.contactId();
    }

    @Override
    public void onError() {
        errorInfo.login();
    }

    @Override
    public void onClicked(@NotNull ClickTrackCallback clickCallback) {
        // Uses the ad's callback field, so clicks reach the same callback that received the load
        // and show events.
        ad.callback.onAdClicked(clickCallback);
    }
}
