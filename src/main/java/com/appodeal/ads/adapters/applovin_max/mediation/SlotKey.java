package com.appodeal.ads.adapters.applovin_max.mediation;

/**
 * A slot that the AppLovin MAX adapter pre-bids, such as AmazonSlotKey.
 */
public interface SlotKey {
}
