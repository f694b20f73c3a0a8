/*
 * Configures a MaxAdView for MREC with the adapter's mediation parameters, then starts its load.
 */
package com.appodeal.ads.adapters.applovin_max.mrec

import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.ads.MaxAdView
import com.appodeal.ads.adapters.applovin_max.AppLovinMaxAdapter
import com.appodeal.ads.adapters.applovin_max.mediation.prepareAdView

internal class MrecLoadAdAction(
    private val adView: MaxAdView,
    private val adapter: AppLovinMaxAdapter,
) {

    suspend fun run() {
        prepareAdView(
            adView,
            adapter.mediationParams,
            MaxAdFormat.MREC,
        )
        // Runs only after prepareAdView returns, so loading starts on an already configured view.
        adView.loadAd()
    }
}
