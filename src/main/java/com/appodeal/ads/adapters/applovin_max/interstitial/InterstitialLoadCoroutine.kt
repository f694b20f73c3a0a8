/*
 * Attaches Amazon bid parameters to a MAX interstitial and then loads it. `load` suspends until
 * the parameters are set, so `loadAd` sees them.
 */
package com.appodeal.ads.adapters.applovin_max.interstitial

import com.applovin.mediation.ads.MaxInterstitialAd
import com.appodeal.ads.adapters.applovin_max.AppLovinMaxAdapter
import com.appodeal.ads.adapters.applovin_max.mediation.AmazonAdLoader

/**
 * Order matter:
 * First amazon, then load
 */
internal class InterstitialLoadCoroutine(
    private val ad: MaxInterstitialAd,
    private val adapter: AppLovinMaxAdapter,
) {

    suspend fun load() {
        AmazonAdLoader.setInterstitialParameters(ad, adapter.slots)
        ad.loadAd()
    }
}
