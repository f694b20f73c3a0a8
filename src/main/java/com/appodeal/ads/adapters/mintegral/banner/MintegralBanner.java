/*
 * Shows Mintegral banners as unified banners. load needs a resumed activity; it picks a
 * leaderboard or standard size, creates an MBBannerView, configures it, attaches a
 * MintegralBannerListener that reports the result, and starts loading. The view is kept in a field
 * shared by three methods: onPrepareToShow resumes it, onHide pauses it and onDestroy releases it.
 */
package com.appodeal.ads.adapters.mintegral.banner;

import android.app.Activity;

import com.appodeal.ads.AdUnitParams;
import com.appodeal.ads.adapters.mintegral.MintegralAdParams;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedBanner;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.appodeal.ads.unified.UnifiedBannerParams;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;

public final class MintegralBanner extends UnifiedBanner {

    public MBBannerView bannerView;

    @Override
    public void load(ContextProvider contextProvider, UnifiedAdParams params, AdUnitParams adUnitParams, UnifiedAdCallback callback) {
        UnifiedBannerParams bannerParams = (UnifiedBannerParams) params;
        MintegralAdParams adNetworkParams = (MintegralAdParams) adUnitParams;
        UnifiedBannerCallback bannerCallback = (UnifiedBannerCallback) callback;
        // Without a resumed activity no view can be created, so the load fails at once with
        // InternalError and the field keeps its previous value.
        Activity activity = contextProvider.getResumedActivity();
        if (activity != null) {
            BannerSize bannerSize;
            // The size follows needLeaderBoard for this activity. The chosen BannerSize is also
            // handed to the listener, which reports its width and height to the callback on
            // success.
            if (bannerParams.needLeaderBoard(activity)) {
                bannerSize = new BannerSize(5, 728, 90);
            } else {
                bannerSize = new BannerSize(4, 320, 50);
            }

            MBBannerView bannerView = new MBBannerView(activity);
            bannerView.init(bannerSize, adNetworkParams.placementId, adNetworkParams.unitId);
            // The close button is turned off and the listener attached before load starts, so
            // every event from this load reaches the listener.
            bannerView.setAllowShowCloseBtn(false);
            bannerView.setRefreshTime(0);
            bannerView.setBannerAdListener(new MintegralBannerListener(bannerCallback, bannerView, bannerSize));
            bannerView.load();

            // The field is set after load has been started, so the lifecycle methods below act on
            // this view.
            this.bannerView = bannerView;
        } else {
            bannerCallback.onAdLoadFailed(LoadingError.InternalError);
        }
    }

    @Override
    public void onDestroy() {
        if (bannerView != null) {
            bannerView.release();
        }
        // The field is cleared outside the null check, so it always ends null after onDestroy.
        bannerView = null;
    }

    @Override
    public void onPrepareToShow(Activity activity, UnifiedAdParams params) {
        UnifiedBannerParams bannerParams = (UnifiedBannerParams) params;
        // Base handling runs before the view is resumed. onHide mirrors this order, calling the
        // base first and then pausing the view.
        super.onPrepareToShow(activity, bannerParams);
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
