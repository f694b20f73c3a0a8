/*
 * Runs a VAST fullscreen ad for the factory it wraps. load starts the VAST request at once when
 * markup is present; otherwise it defers to the factory's loadAd, which later re-enters startLoad.
 * startLoad asks the factory for the callback adapter, builds the request from the ad params and
 * placement info, and starts it with the markup. vastRequest and vastAd are set by startLoad and
 * read by show, so a show can succeed only after a load. onDestroy drops the request so that later
 * shows fail.
 */
package com.appodeal.ads.adapters.iab.vast.unified;

import android.app.Activity;
import android.content.Context;

import com.appodeal.ads.AdUnitParams;
import com.appodeal.ads.ShowError;
import com.appodeal.ads.adapters.iab.utils.IabUtils;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAd;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedFullscreenAdParams;
import com.appodeal.ads.unified.UnifiedRewardedParams;

import org.jetbrains.annotations.NotNull;

import unnamed.dc0;
import unnamed.ma8;

public final class VastFullscreenAdController extends UnifiedFullscreenAd {

    public final UnifiedFullscreenAd fullscreenAd;

    public ma8 vastRequest;
    public AbstractVastAd vastAd;

    public VastFullscreenAdController(VastFullscreenFactory factory) {
        // The factory must also be a UnifiedFullscreenAd, or this constructor throws
        // ClassCastException. The same object is cast back to VastFullscreenFactory wherever
        // factory methods are needed.
        this.fullscreenAd = (UnifiedFullscreenAd) factory;
    }

    @Override
    public void load(@NotNull ContextProvider contextProvider,
                     @NotNull UnifiedAdParams baseUnifiedParams,
                     @NotNull AdUnitParams baseAdParams,
                     @NotNull UnifiedAdCallback baseCallback) {
        UnifiedFullscreenAdParams params = (UnifiedFullscreenAdParams) baseUnifiedParams;
        VastAdParams adParams = (VastAdParams) baseAdParams;
        UnifiedFullscreenAdCallback callback = (UnifiedFullscreenAdCallback) baseCallback;

        // Loading uses the application context, not an activity.
        Context context = contextProvider.getApplicationContext();
        // With markup present, the request starts now. Without it, the factory's loadAd receives
        // adId as its id and is expected to resume through startLoad.
        if (IabUtils.hasAdMarkup(adParams.adMarkup)) {
            startLoad(context, params, adParams, callback);
            return;
        }
        ((VastFullscreenFactory) fullscreenAd).loadAd(context, params, adParams, callback, adParams.adId);
    }

    public void startLoad(@NotNull Context context,
                          @NotNull UnifiedFullscreenAdParams params,
                          @NotNull VastAdParams adParams,
                          @NotNull UnifiedFullscreenAdCallback callback) {
        // Replaced on every call, so show passes the adapter from the latest load.
        this.vastAd = ((VastFullscreenFactory) fullscreenAd).createVastAd(params, adParams, callback);
        ma8.a requestBuilder = ma8.const_()
                .contactId(dc0.FullLoad)
                //Ad unit id
                .continue_(adParams.adId)
                //Request timeout
                .abstract_(adParams.timeout)
                //Start video muted
                .registration(adParams.muted)
                //Segment id
                .login("segment_id", params.obtainSegmentId())
                //Placement id
                .login("placement_id", params.obtainPlacementId());
        // Only rewarded params supply a maximum duration, so other fullscreen params leave this
        // builder option unset.
        if (params instanceof UnifiedRewardedParams) {
            requestBuilder.id(((UnifiedRewardedParams) params).getMaxDuration());
        }
        // The request is stored before it starts so that show can find it. vastAd receives the
        // request's load events.
        vastRequest = requestBuilder.userId();
        vastRequest.strictfp_(context, adParams.adMarkup, vastAd);
    }

    @Override
    public void onDestroy() {
        if (vastRequest != null) {
            vastRequest = null;
        }
    }

    @Override
    public void show(@NotNull Activity activity, @NotNull UnifiedFullscreenAdCallback baseCallback) {
        // Display needs both a held request and a true package__2(). Otherwise, such as before any
        // load or after onDestroy, baseCallback gets ErrorDuringShow. When display succeeds, show
        // events go through vastAd to the callback given at load time, not to baseCallback.
        if (vastRequest != null && vastRequest.package__2()) {
            vastRequest.private__2(activity, ((VastFullscreenFactory) fullscreenAd).getAdType(), vastAd);
        } else {
            baseCallback.onAdShowFailed(ShowError.NetworkShowError.ErrorDuringShow.INSTANCE);
        }
    }
}
