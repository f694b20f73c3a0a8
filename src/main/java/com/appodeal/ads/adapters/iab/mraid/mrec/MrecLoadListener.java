/*
 * Receives the outcome of an IabAdapterRunner started by MraidMrec.requestAd. A resolved result is
 * loaded into the owning MraidMrec's view ad with the params and callback captured at request
 * time, and a failure goes straight to that callback as a load failure.
 */
package com.appodeal.ads.adapters.iab.mraid.mrec;

import android.content.Context;

import com.appodeal.ads.adapters.iab.mraid.unified.MraidAdParams;
import com.appodeal.ads.adapters.iab.unified.VastUnifiedLoader;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedMrecCallback;
import com.appodeal.ads.unified.UnifiedMrecParams;

public final class MrecLoadListener implements VastUnifiedLoader {

    public final UnifiedMrecParams params;
    public final MraidMrec mraidMrec;
    public final UnifiedMrecCallback callback;

    public MrecLoadListener(
            MraidMrec mraidMrec,
            UnifiedMrecParams params,
            UnifiedMrecCallback callback
    ) {
        this.mraidMrec = mraidMrec;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void onResolved(Context context, Object param) {
        // The resolved object is cast to MraidAdParams, so the runner has to resolve to that type.
        mraidMrec.viewAd.loadAd(context, params, (MraidAdParams) param, callback);
    }

    @Override
    public void onFailed(LoadingError loadingError) {
        callback.onAdLoadFailed(loadingError);
    }
}
