/*
 * Immutable bundle of everything one MRAID ad load needs: restricted data, markup and identifiers,
 * a timeout, a size, close and strictness flags, and a position. MraidBannerAdapter copies it
 * field by field into a new instance when it rescales a banner, so any added field has to be
 * carried through that copy too.
 */
package com.appodeal.ads.adapters.iab.mraid.unified;

import com.appodeal.ads.AdUnitParams;
import com.appodeal.ads.RestrictedData;

public final class MraidAdParams implements AdUnitParams {

    public final RestrictedData restrictedData;

    /**
     * MraidFullscreenAd passes the markup to ClickHandler along with the click url.
     */
    public final String markup;
    public final String placementId;
    public final String bidId;
    public final String trackingUrl;
    public final String sessionId;

    /**
     * Also passed to ClickHandler.handleClick when a fullscreen ad handles a text error.
     */
    public final long timeoutMs;

    /**
     * Width and height are checked against the banner's maximum size before loading; height is
     * also the divisor when a banner is rescaled, and it is the value reported with a loaded
     * banner.
     */
    public final int width;
    public final int height;

    public final boolean autoClose;
    public final boolean isStrict;

    public final int position;

    public MraidAdParams(
            RestrictedData restrictedData,
            String markup,
            String placementId,
            String bidId,
            String trackingUrl,
            String sessionId,
            long timeoutMs,
            boolean autoClose,
            boolean isStrict,
            int width,
            int height,
            int position
    ) {
        this.restrictedData = restrictedData;

        this.markup = markup;
        this.placementId = placementId;
        this.bidId = bidId;
        this.trackingUrl = trackingUrl;
        this.sessionId = sessionId;

        this.timeoutMs = timeoutMs;

        this.autoClose = autoClose;
        this.isStrict = isStrict;

        this.width = width;
        this.height = height;

        this.position = position;
    }
}
