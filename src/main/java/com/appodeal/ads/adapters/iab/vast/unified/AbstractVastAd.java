/*
 * Adapts the VAST request's listener methods, from pa8 and f98, to a unified fullscreen ad
 * callback, and carries the ad params that click handling needs. Load success and failure, show
 * and show failure, clicks and close each map onto callback calls. Errors are both printed and
 * reported. Every listener method is final, so subclasses can only choose the callback and params
 * they pass to the constructor.
 */
package com.appodeal.ads.adapters.iab.vast.unified;

import com.appodeal.ads.ShowError;
import com.appodeal.ads.adapters.iab.utils.ClickHandler;
import com.appodeal.ads.adapters.iab.utils.IabUtils;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.explorestack.iab.vast.activity.VastActivity;

import org.jetbrains.annotations.NotNull;

import unnamed.f98;
import unnamed.i24;
import unnamed.ma8;
import unnamed.pa8;
import unnamed.s24;

public abstract class AbstractVastAd implements pa8, f98 {

    /**
     * A single handler serves every click on this ad.
     */
    public final ClickHandler clickHandler = new ClickHandler();
    public final UnifiedFullscreenAdCallback callback;
    public final VastAdParams adParams;

    public AbstractVastAd(@NotNull UnifiedFullscreenAdCallback callback,
                          @NotNull VastAdParams adParams) {
        this.callback = callback;
        this.adParams = adParams;
    }

    @Override
    public final void continue_(@NotNull ma8 request) {
        callback.onAdLoaded();
    }

    @Override
    public final void login(@NotNull ma8 request, @NotNull s24 error) {
        // The error's two values are logged first, then converted to a LoadingError by IabUtils.
        callback.printError(error.contactId(), error.registration());
        callback.onAdLoadFailed(IabUtils.toLoadingError(error));
    }

    @Override
    public final void id(@NotNull VastActivity activity, @NotNull ma8 request) {
        callback.onAdShown();
    }

    @Override
    public final void userId(@NotNull ma8 request, @NotNull s24 payload) {
        callback.printError(payload.contactId(), payload.registration());
        // Unlike load errors, show errors are wrapped directly in ErrorOnCallback, built from the
        // same two values that were logged.
        callback.onAdShowFailed(
                new ShowError.NetworkShowError.ErrorOnCallback(payload.contactId(), payload.registration())
        );
    }

    @Override
    public final void registration(@NotNull VastActivity vastActivity, @NotNull ma8 request) {
        //do nothing
    }

    @Override
    public final void abstract_(@NotNull VastActivity activity,
                                @NotNull ma8 request,
                                @NotNull i24 errorInfo,
                                @NotNull String url) {
        // The clicked url goes to the handler along with the configured clickUrl and expiry. The
        // VastAdListener reports the tracking outcome back through errorInfo and forwards the
        // click to this ad's callback.
        clickHandler.handleClick(
                activity,
                url,
                adParams.clickUrl,
                adParams.expiry,
                new VastAdListener(this, errorInfo)
        );
    }

    @Override
    public final void contactId(@NotNull VastActivity vastActivity, @NotNull ma8 request, boolean skipped) {
        // When the flag is true, the ad is reported finished before it is reported closed. When it
        // is false, only the close is reported.
        if (skipped) {
            callback.onAdFinished();
        }
        callback.onAdClosed();
    }
}
