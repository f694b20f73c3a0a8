/*
 * Rewarded ad unit backed by the InMobi SDK's InMobiInterstitial. load needs a resumed activity to
 * build the interstitial with the placement id and an InMobiRewardedListener, then sets extras and
 * starts loading. All load and show outcomes reach the callback through that listener. show
 * displays the stored interstitial only when it exists and is ready, and onDestroy drops it.
 */
package com.appodeal.ads.adapters.inmobi.rewarded;

import android.app.Activity;

import com.appodeal.ads.AdUnitParams;
import com.appodeal.ads.ShowError;
import com.appodeal.ads.adapters.inmobi.InMobiAdParams;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedRewarded;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.appodeal.ads.unified.UnifiedRewardedParams;
import com.inmobi.ads.InMobiInterstitial;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InMobiRewarded extends UnifiedRewarded {

    @Nullable
    public InMobiInterstitial interstitial;

    @Override
    public void load(@NotNull ContextProvider contextProvider,
                     @NotNull UnifiedAdParams unifiedParams,
                     @NotNull AdUnitParams adParams,
                     @NotNull UnifiedAdCallback callback) {
        UnifiedRewardedParams params = (UnifiedRewardedParams) unifiedParams;
        InMobiAdParams inMobiParams = (InMobiAdParams) adParams;
        UnifiedRewardedCallback rewardedCallback = (UnifiedRewardedCallback) callback;

        // With no resumed activity, no interstitial is created and the load fails at once with
        // InternalError.
        Activity mainActivity = contextProvider.getResumedActivity();
        if (mainActivity != null) {
            InMobiInterstitial interstitial = new InMobiInterstitial(
                    mainActivity,
                    inMobiParams.placementId,
                    new InMobiRewardedListener(rewardedCallback)
            );
            // Extras are set before load so they are in place when the request starts.
            interstitial.setExtras(inMobiParams.extras);
            interstitial.load();
            // Stored after loading starts, because show reads only this field.
            this.interstitial = interstitial;
        } else {
            rewardedCallback.onAdLoadFailed(LoadingError.InternalError);
        }
    }

    @Override
    public void show(@NotNull Activity activity, @NotNull UnifiedFullscreenAdCallback callback) {
        InMobiInterstitial interstitial = this.interstitial;
        // The field is null before a successful load call or after onDestroy. Either that or a
        // not-ready interstitial reports ErrorDuringShow.
        if (interstitial != null && interstitial.isReady()) {
            interstitial.show();
        } else {
            callback.onAdShowFailed(ShowError.NetworkShowError.ErrorDuringShow.INSTANCE);
        }
    }

    @Override
    public void onDestroy() {
        // Drops only the reference, so any later show fails with ErrorDuringShow.
        interstitial = null;
    }
}
