/*
 * Bridges the IabAdapterRunner's outcome back to a RewardedVideo. On success it starts the VAST
 * request through the video's controller with the params the runner supplies. On error it reports
 * a load failure to the rewarded callback.
 */
package com.appodeal.ads.adapters.iab.vast.rewarded_video;

import android.content.Context;

import com.appodeal.ads.adapters.iab.unified.VastUnifiedLoader;
import com.appodeal.ads.adapters.iab.vast.unified.VastAdParams;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.appodeal.ads.unified.UnifiedRewardedParams;

import org.jetbrains.annotations.NotNull;

public final class RewardedVideoLoadListener implements VastUnifiedLoader {

    public final RewardedVideo rewardedVideo;
    public final UnifiedRewardedParams params;
    public final UnifiedRewardedCallback callback;

    public RewardedVideoLoadListener(RewardedVideo rewardedVideo,
                                     UnifiedRewardedParams params,
                                     UnifiedRewardedCallback callback) {
        this.rewardedVideo = rewardedVideo;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void load(@NotNull Context context, @NotNull Object adParams) {
        // adParams arrives untyped and must be a VastAdParams, or the cast throws. The params and
        // callback stored from the original load call are reused here.
        rewardedVideo.controller.startLoad(context, params, (VastAdParams) adParams, callback);
    }

    @Override
    public void onError(@NotNull LoadingError loadingError) {
        // The error is forwarded unchanged, with no printError call, unlike the VAST load-error
        // path.
        callback.onAdLoadFailed(loadingError);
    }
}
