/*
 * Forwards the medium rectangle AdView's load, error and click events to the mediation callback,
 * handing over the view stored on the owning MetaMrec when loading succeeds. An error destroys the
 * ad and logs the SDK message and code before the mapped failure is reported. Impression events
 * are ignored.
 */
package com.appodeal.ads.adapters.meta.mrec;

import com.appodeal.ads.adapters.meta.MetaNetwork;
import com.appodeal.ads.unified.UnifiedMrecCallback;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public final class MrecListener implements AdListener {

    public final MetaMrec mrec;
    public final UnifiedMrecCallback callback;

    public MrecListener(MetaMrec mrec, UnifiedMrecCallback callback) {
        this.mrec = mrec;
        this.callback = callback;
    }

    @Override
    public final void onError(Ad ad, AdError error) {
        if (ad != null) {
            ad.destroy();
        }

        if (error != null) {
            callback.printError(error.getErrorMessage(), error.getErrorCode());
        }

        callback.onAdLoadFailed(MetaNetwork.mapError(error));
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        callback.onAdLoaded(mrec.adView);
    }

    @Override
    public final void onAdClicked(Ad ad) {
        callback.onAdClicked();
    }

    @Override
    public final void onLoggingImpression(Ad ad) {

    }
}
