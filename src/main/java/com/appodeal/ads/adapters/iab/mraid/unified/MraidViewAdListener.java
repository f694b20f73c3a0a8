/*
 * Translates ViewTarget session events into view ad callback calls. Buffering becomes a show
 * failure, seek becomes a load failure mapped by IabUtils, expiry marks the ad expired, and URL
 * clicks go to the inherited click handler. Start, end, load start and dismiss do nothing. Every
 * handler here is final, so subclasses cannot change this mapping.
 */
package com.appodeal.ads.adapters.iab.mraid.unified;

import android.content.Context;

import com.appodeal.ads.ShowError;
import com.appodeal.ads.unified.UnifiedViewAdCallback;
import com.appodeal.ads.adapters.iab.utils.ClickHandler;
import com.appodeal.ads.adapters.iab.utils.IabUtils;

import unnamed.ErrorInfo;
import unnamed.Payload;
import unnamed.SessionListener;
import unnamed.ViewTarget;

public abstract class MraidViewAdListener extends MraidAdBase implements SessionListener {

    public MraidViewAdListener(UnifiedViewAdCallback callback, MraidAdParams data) {
        super(callback, data);
    }

    @Override
    public final void onStart(ViewTarget viewTarget) {
    }

    @Override
    public final void onBuffering(ViewTarget target, Payload payload) {
        ((UnifiedViewAdCallback) callback).printError(payload.getMessage(), payload.getCode());
        ((UnifiedViewAdCallback) callback).onAdShowFailed(new ShowError.NetworkShowError.ErrorOnCallback(payload.getMessage(), payload.getCode()));
    }

    @Override
    public final void onEnd(ViewTarget viewTarget) {
    }

    @Override
    public final void onSeek(ViewTarget target, Payload payload) {
        ((UnifiedViewAdCallback) callback).printError(payload.getMessage(), payload.getCode());
        ((UnifiedViewAdCallback) callback).onAdLoadFailed(IabUtils.toLoadingError(payload));
    }

    @Override
    public final void onLoadStart(ViewTarget viewTarget, String url) {
    }

    @Override
    public final void onExpired(ViewTarget viewTarget, Payload payload) {
        ((UnifiedViewAdCallback) callback).printError(payload.getMessage(), payload.getCode());
        ((UnifiedViewAdCallback) callback).onAdExpired();
    }

    @Override
    public final void onUrlClick(ViewTarget target, String url, ErrorInfo errorInfo) {
        ClickHandler clickHandler = this.clickHandler;
        // The click target is opened with the view's own context.
        Context context = target.getContext();
        String packageName = adParams.packageName;
        long installDate = adParams.installDate;
        // The package name and install date come from the ad unit data and are added to install
        // tracking before the URL is handled. MraidNetworkCallback receives the outcome together
        // with errorInfo.
        clickHandler.handleClick(context, url, packageName, installDate, new MraidNetworkCallback(this, errorInfo));
    }

    @Override
    public final void onDismiss(ViewTarget viewTarget) {
    }
}
