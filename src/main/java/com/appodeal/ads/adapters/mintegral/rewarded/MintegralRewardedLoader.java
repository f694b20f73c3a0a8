/*
 * Loads and shows a Mintegral rewarded video. load builds a handler from the application context
 * and request params, attaches a MintegralRewardedAdListener, sets the mute mode, starts loading
 * and keeps the handler in a field. show reads that field and reports a show error when the
 * handler is missing or not ready. onDestroy drops the reference, after which any show fails.
 */
package com.appodeal.ads.adapters.mintegral.rewarded;

import android.app.Activity;

import com.appodeal.ads.ShowError;
import com.appodeal.ads.adapters.mintegral.MintegralAdParams;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.unified.UnifiedRewarded;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.appodeal.ads.unified.UnifiedRewardedParams;
import com.mbridge.msdk.out.MBRewardVideoHandler;

public final class MintegralRewardedLoader extends UnifiedRewarded<MintegralAdParams> {

    /**
     * Null before load and after onDestroy; show checks it to decide between showing and failing.
     */
    public MBRewardVideoHandler rewardVideoHandler;

    @Override
    public void load(ContextProvider contextProvider, UnifiedRewardedParams unifiedRewardedParams, MintegralAdParams requestParams, UnifiedRewardedCallback unifiedRewardedCallback) {
        MBRewardVideoHandler rewardVideoHandler = new MBRewardVideoHandler(
                contextProvider.getApplicationContext(),
                requestParams.userId,
                requestParams.login);
        rewardVideoHandler.setRewardVideoListener(new MintegralRewardedAdListener(unifiedRewardedCallback));
        // registration chooses the value passed to playVideoMute: true passes 1 and false passes
        // 2.
        rewardVideoHandler.playVideoMute(requestParams.registration ? 1 : 2);
        rewardVideoHandler.load();
        // Each call to load replaces the handler kept from an earlier call.
        this.rewardVideoHandler = rewardVideoHandler;
    }

    @Override
    public void show(Activity activity, UnifiedRewardedCallback unifiedRewardedCallback) {
        MBRewardVideoHandler rewardVideoHandler = this.rewardVideoHandler;
        if (rewardVideoHandler != null && rewardVideoHandler.isReady()) {
            rewardVideoHandler.show();
        } else {
            unifiedRewardedCallback.onAdShowFailed(ShowError.NetworkShowError.ErrorDuringShow.INSTANCE);
        }
    }

    @Override
    public void onDestroy() {
        rewardVideoHandler = null;
    }
}
