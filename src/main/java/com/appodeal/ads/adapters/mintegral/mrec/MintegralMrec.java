/*
 * Shows Mintegral medium rectangle ads as unified mrec ads, using MBBannerView like the banner
 * adapter but with one fixed size. load needs a resumed activity; it creates and configures the
 * view, attaches a MintegralMrecListener and starts loading. The stored view is resumed by
 * onPrepareToShow, paused by onHide, and released and cleared by onDestroy.
 */
package com.appodeal.ads.adapters.mintegral.mrec;

import android.app.Activity;

import com.appodeal.ads.AdUnitParams;
import com.appodeal.ads.adapters.mintegral.MintegralAdParams;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedMrec;
import com.appodeal.ads.unified.UnifiedMrecCallback;
import com.appodeal.ads.unified.UnifiedMrecParams;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;

public final class MintegralMrec extends UnifiedMrec {

    public MBBannerView bannerView;

    @Override
    public void load(ContextProvider contextProvider, UnifiedAdParams params, AdUnitParams adUnitParams, UnifiedAdCallback callback) {
        UnifiedMrecParams mrecParams = (UnifiedMrecParams) params;
        MintegralAdParams adNetworkParams = (MintegralAdParams) adUnitParams;
        UnifiedMrecCallback mrecCallback = (UnifiedMrecCallback) callback;
        // Without a resumed activity the load fails at once with InternalError, and no view is
        // created.
        Activity activity = contextProvider.getResumedActivity();
        if (activity != null) {
            // Unlike the banner adapter, no size is chosen here. The size is also not passed to
            // the listener, which reports only the view.
            BannerSize bannerSize = new BannerSize(2, 300, 250);

            MBBannerView bannerView = new MBBannerView(activity);
            bannerView.init(bannerSize, adNetworkParams.placementId, adNetworkParams.unitId);
            bannerView.setAllowShowCloseBtn(false);
            bannerView.setRefreshTime(0);
            // The close button is disabled and the listener attached before load, so this load's
            // result reaches the callback.
            bannerView.setBannerAdListener(new MintegralMrecListener(mrecCallback, bannerView));
            bannerView.load();

            // The field is set after load starts, so the lifecycle methods below act on this view.
            this.bannerView = bannerView;
        } else {
            mrecCallback.onAdLoadFailed(LoadingError.InternalError);
        }
    }

    @Override
    public void onDestroy() {
        if (bannerView != null) {
            bannerView.release();
        }
        // The field is set to null even when it was already null, so it always ends null.
        bannerView = null;
    }

    @Override
    public void onPrepareToShow(Activity activity, UnifiedAdParams params) {
        UnifiedMrecParams mrecParams = (UnifiedMrecParams) params;
        super.onPrepareToShow(activity, mrecParams);
        // The base call runs first. The view is resumed only if one exists, because a load without
        // an activity leaves nothing to resume.
        if (bannerView != null) {
            bannerView.onResume();
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        if (bannerView != null) {
            bannerView.onPause();
        }
    }
}
