/*
 * Eager singleton that owns one AmazonAdLoader, separate from the one in AmazonLoaderHolder.
 */
package com.appodeal.ads.adapters.applovin_max.mediation.amazon;

public final class AmazonBidderHolder {

    public static final AmazonBidderHolder instance = new AmazonBidderHolder();
    public final AmazonAdLoader loader = new AmazonAdLoader();
}
