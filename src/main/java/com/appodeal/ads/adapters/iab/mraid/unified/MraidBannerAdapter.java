/*
 * Checks MRAID banner loads against the container's maximum size before loading them. Each entry
 * point first tries the requested width and height. If either is too large, it tries a
 * 50-pixel-high size with the same aspect ratio, and fails with LoadingError.IncorrectAdunit if
 * that is still too large. loadDirect and loadAd share loadIfSizeFits, which hands off to the base
 * view-ad load. loadFromUrl and loadViewWithRequest repeat the same checks inline and call
 * requestAd on adLoader cast to MraidAdLoader.
 */
package com.appodeal.ads.adapters.iab.mraid.unified;

import android.content.Context;

import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.appodeal.ads.unified.UnifiedBannerParams;
import com.appodeal.ads.unified.UnifiedViewAdCallback;
import com.appodeal.ads.unified.UnifiedViewAdParams;

public final class MraidBannerAdapter extends MraidViewAd {

    public MraidBannerAdapter(MraidBanner banner) {
        super(banner);
    }

    /**
     * The params and callback must already be banner types; the two overrides cast to them before
     * calling here.
     */
    public void loadIfSizeFits(Context context, UnifiedBannerParams params, MraidAdParams mraidAdParams, UnifiedBannerCallback callback) {
        int requestBannerWidth = mraidAdParams.width;
        int requestBannerHeight = mraidAdParams.height;
        if (requestBannerWidth <= params.getMaxWidth(context) && requestBannerHeight <= params.getMaxHeight(context)) {
            super.loadAd(context, params, mraidAdParams, callback);
        } else {
            // scale to a 50 px high banner, keeping the aspect ratio
            int derivedBannerHeight = 50;
            // Integer division truncates, so 728x90 becomes 36400 / 90 = 404 wide at 50 high. A
            // zero height would throw ArithmeticException here, but only when the width alone is
            // over the limit.
            int derivedBannerWidth = (requestBannerWidth * derivedBannerHeight) / mraidAdParams.height;
            if (derivedBannerWidth <= params.getMaxWidth(context) && derivedBannerHeight <= params.getMaxHeight(context)) {
                // construct a new mraid ad param with it
                MraidAdParams derivedParams = new MraidAdParams(
                        mraidAdParams.restrictedData,
                        mraidAdParams.markup,
                        mraidAdParams.placementId,
                        mraidAdParams.bidId,
                        mraidAdParams.trackingUrl,
                        mraidAdParams.sessionId,
                        mraidAdParams.timeoutMs,
                        mraidAdParams.autoClose,
                        mraidAdParams.isStrict,
                        derivedBannerWidth, derivedBannerHeight,
                        mraidAdParams.position
                );
                // The rebuilt params copy every field of the original except width and height. So
                // the loaded banner uses the scaled size, for example 160x50 from a 320x100
                // request in a 300-wide container.
                super.loadAd(context, params, derivedParams, callback);
            } else {
                // This is reached only when even the 50-pixel-high size is too wide or too tall.
                // The ad is not loaded.
                callback.onAdLoadFailed(LoadingError.IncorrectAdunit);
            }
        }
    }

    @Override
    public void loadDirect(Context context, UnifiedAdParams unifiedAdParam, MraidAdParams adParam, UnifiedAdCallback callback) {
        // A ClassCastException is thrown here if the caller passes non-banner params or callback
        // types.
        loadIfSizeFits(context, (UnifiedBannerParams) unifiedAdParam, adParam, (UnifiedBannerCallback) callback);
    }

    @Override
    public void loadAd(Context context, UnifiedViewAdParams unifiedViewAdParams, MraidAdParams adParam, UnifiedViewAdCallback callback) {
        // Overrides the base view-ad load so that every load through this adapter goes through the
        // size check first. The call to super.loadAd inside loadIfSizeFits still reaches the base
        // implementation, not this override.
        loadIfSizeFits(context, (UnifiedBannerParams) unifiedViewAdParams, adParam, (UnifiedBannerCallback) callback);
    }

    @Override
    public void loadFromUrl(Context context, UnifiedAdParams unifiedAdParams, MraidAdParams adParams, UnifiedAdCallback callback, String requestId) {
        int requestBannerWidth = adParams.width;
        int requestBannerHeight = adParams.height;

        UnifiedBannerParams unifiedBannerParams = (UnifiedBannerParams) unifiedAdParams;
        UnifiedBannerCallback unifiedBannerCallback = (UnifiedBannerCallback) callback;

        // The requestId argument is handed to requestAd as given.
        if (requestBannerWidth <= unifiedBannerParams.getMaxWidth(context) && requestBannerHeight <= unifiedBannerParams.getMaxHeight(context)) {
            ((MraidAdLoader) adLoader).requestAd(context, unifiedBannerParams, adParams, unifiedBannerCallback, requestId);
        } else {
            int derivedBannerHeight = 50;
            // The scaled size is computed only to decide whether to go on. Unlike loadIfSizeFits,
            // no new params object is built from it.
            int derivedBannerWidth = (requestBannerWidth * derivedBannerHeight) / adParams.height;
            if (derivedBannerWidth <= unifiedBannerParams.getMaxWidth(context) && derivedBannerHeight <= unifiedBannerParams.getMaxHeight(context)) {
                ((MraidAdLoader) adLoader).requestAd(context, unifiedBannerParams, adParams, unifiedBannerCallback, requestId);
            } else {
                // Fails through the banner-cast callback, the same object the caller passed in.
                unifiedBannerCallback.onAdLoadFailed(LoadingError.IncorrectAdunit);
            }
        }
    }

    @Override
    public void loadViewWithRequest(Context context, UnifiedViewAdParams unifiedViewAdParams, MraidAdParams adParams, UnifiedViewAdCallback callback, String requestId) {
        int requestBannerWidth = adParams.width;
        int requestBannerHeight = adParams.height;

        UnifiedBannerParams unifiedBannerParams = (UnifiedBannerParams) unifiedViewAdParams;
        UnifiedBannerCallback unifiedBannerCallback = (UnifiedBannerCallback) callback;

        // Same size gating as loadFromUrl, for the view-ad entry point. adParams is passed on
        // unchanged.
        if (requestBannerWidth <= unifiedBannerParams.getMaxWidth(context) && requestBannerHeight <= unifiedBannerParams.getMaxHeight(context)) {
            ((MraidAdLoader) adLoader).requestAd(context, unifiedBannerParams, adParams, unifiedBannerCallback, requestId);
        } else {
            int derivedBannerHeight = 50;
            int derivedBannerWidth = (requestBannerWidth * derivedBannerHeight) / adParams.height;
            if (derivedBannerWidth <= unifiedBannerParams.getMaxWidth(context) && derivedBannerHeight <= unifiedBannerParams.getMaxHeight(context)) {
                ((MraidAdLoader) adLoader).requestAd(context, unifiedBannerParams, adParams, unifiedBannerCallback, requestId);
            } else {
                // The failure is reported through the callback rather than thrown, as in the other
                // paths.
                unifiedBannerCallback.onAdLoadFailed(LoadingError.IncorrectAdunit);
            }
        }
    }
}
