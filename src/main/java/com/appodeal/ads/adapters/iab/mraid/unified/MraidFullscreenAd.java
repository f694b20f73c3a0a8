/*
 * Turns the MRAID engine's state events for a fullscreen ad into calls on the
 * UnifiedFullscreenAdCallback given at construction. Loaded and shown events map directly, and
 * onItemClicked is reported as the ad closing. Each error event first prints the payload's message
 * and code and then reports a load failure, an expiry or a show failure. A text error carries a
 * url, which is passed with the markup and timeout to the shared ClickHandler; an
 * MraidNetworkCallback relays the result to the event's ErrorInfo and any tracked click to the
 * callback.
 */
package com.appodeal.ads.adapters.iab.mraid.unified;

import android.content.Context;

import com.appodeal.ads.ShowError;
import com.appodeal.ads.adapters.iab.utils.IabUtils;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;

import unnamed.ErrorInfo;
import unnamed.Payload;
import unnamed.StateEventListener;
import unnamed.StateTarget;

public abstract class MraidFullscreenAd extends MraidAdBase implements StateEventListener {
    /**
     * Kept so ClickHandler has a context when it handles a url.
     */
    public final Context context;

    public MraidFullscreenAd(Context context, UnifiedFullscreenAdCallback callback, MraidAdParams adParam) {
        super(callback, adParam);
        this.context = context;
    }

    @Override
    public void onTextError(StateTarget reason, String url, ErrorInfo errorInfo) {
        // The ErrorInfo is wrapped so it learns whether handling the url succeeded or failed.
        clickHandler.handleClick(context, url, adParams.markup, adParams.timeoutMs, new MraidNetworkCallback(this, errorInfo));
    }


    @Override
    public void onStateChanged(StateTarget creativeState, String activityState) {
    }

    /**
     * Reported as the ad closing; MraidRewardedAd adds a finished event before this.
     */
    @Override
    public void onItemClicked(StateTarget creativeState) {
        ((UnifiedFullscreenAdCallback) callback).onAdClosed();
    }

    @Override
    public void onLoaded(StateTarget creativeState) {
        ((UnifiedFullscreenAdCallback) callback).onAdLoaded();
    }

    @Override
    public void onItemSwitched(StateTarget creativeState, Payload error) {
        ((UnifiedFullscreenAdCallback) callback).printError(error.getMessage(), error.getCode());
        ((UnifiedFullscreenAdCallback) callback).onAdExpired();
    }

    @Override
    public void onLoadFailed(StateTarget creativeState, Payload error) {
        ((UnifiedFullscreenAdCallback) callback).printError(error.getMessage(), error.getCode());
        // IabUtils maps the engine's payload onto the SDK's LoadingError values.
        LoadingError loadingError = IabUtils.toLoadingError(error);
        ((UnifiedFullscreenAdCallback) callback).onAdLoadFailed(loadingError);
    }

    @Override
    public void onShown(StateTarget creativeState) {
        ((UnifiedFullscreenAdCallback) callback).onAdShown();
    }

    @Override
    public void onItemBound(StateTarget creativeState, Payload error) {
        ((UnifiedFullscreenAdCallback) callback).printError(error.getMessage(), error.getCode());
        // The show failure keeps the payload's message and code.
        ShowError showError = new ShowError.NetworkShowError.ErrorOnCallback(error.getMessage(), error.getCode());
        ((UnifiedFullscreenAdCallback) callback).onAdShowFailed(showError);
    }
}
