/*
 * Eager singleton owning its own AmazonAdLoader, distinct from AmazonBidderHolder's loader.
 */
package com.appodeal.ads.adapters.applovin_max.mediation.amazon;

public final class AmazonLoaderHolder {

    public static final AmazonLoaderHolder instance = new AmazonLoaderHolder();
    public final AmazonAdLoader loader = new AmazonAdLoader();
}
