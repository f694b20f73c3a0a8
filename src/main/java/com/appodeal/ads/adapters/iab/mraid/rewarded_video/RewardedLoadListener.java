/*
 * Bridges an IabAdapterRunner started by MraidRewarded.requestAd back into the rewarded flow. On
 * success it loads the resolved MraidAdParams into the owner's fullscreen handler, using the
 * params and callback captured when the request was made. On failure it reports the LoadingError
 * to that same callback.
 */
package com.appodeal.ads.adapters.iab.mraid.rewarded_video;

import android.content.Context;

import com.appodeal.ads.adapters.iab.mraid.unified.MraidAdParams;
import com.appodeal.ads.adapters.iab.unified.VastUnifiedLoader;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.appodeal.ads.unified.UnifiedRewardedParams;

public final class RewardedLoadListener implements VastUnifiedLoader {

    public final UnifiedRewardedParams params;
    public final MraidRewarded mraidRewarded;
    public final UnifiedRewardedCallback callback;

    public RewardedLoadListener(
            MraidRewarded mraidRewarded,
            UnifiedRewardedParams params,
            UnifiedRewardedCallback callback
    ) {
        this.mraidRewarded = mraidRewarded;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void onResolved(Context context, Object param) {
        // The resolved object is cast to MraidAdParams, so the runner has to resolve to that type.
        mraidRewarded.fullscreenAd.loadAd(context, params, (MraidAdParams) param, callback);
    }

    @Override
    public void onFailed(LoadingError loadingError) {
        callback.onAdLoadFailed(loadingError);
    }
}
