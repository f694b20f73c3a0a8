/*
 * Immutable per-unit VAST settings. The controller reads them to build and start the request, and
 * AbstractVastAd reads them to handle clicks.
 */
package com.appodeal.ads.adapters.iab.vast.unified;

import com.appodeal.ads.AdUnitParams;
import com.appodeal.ads.RestrictedData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VastAdParams implements AdUnitParams {

    /**
     * Passed to IabAdapterRunner on the no-markup load path.
     */
    public final RestrictedData restrictedData;
    public final String adMarkup;
    public final String adId;
    public final String clickUrl;
    public final int timeout;
    public final long expiry;
    public final boolean muted;

    public VastAdParams(@Nullable RestrictedData restrictedData,
                        @Nullable String adMarkup,
                        @NotNull String adId,
                        @NotNull String clickUrl,
                        int timeout,
                        long expiry,
                        boolean muted) {
        this.restrictedData = restrictedData;
        // May be null. The controller tests it with IabUtils.hasAdMarkup to choose between loading
        // it directly and running the factory's loadAd first.
        this.adMarkup = adMarkup;
        this.adId = adId;
        this.clickUrl = clickUrl;
        // timeout and muted feed the request builder. clickUrl and expiry are read only by the
        // click handler.
        this.timeout = timeout;
        this.expiry = expiry;
        this.muted = muted;
    }
}
