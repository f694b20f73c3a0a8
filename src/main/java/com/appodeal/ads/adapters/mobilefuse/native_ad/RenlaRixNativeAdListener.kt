/*
 * Turns RenlaRix native ad callbacks into unified callback calls. When a load succeeds, it reads
 * the title, text, images and call to action from the nativeAd passed in at construction. Errors
 * are logged first, then mapped through MobileFuseErrorMapper and routed to either a load failure
 * or a show failure.
 */
package com.appodeal.ads.adapters.mobilefuse.native_ad

import com.appodeal.ads.ImageData
import com.appodeal.ads.MediaAssets
import com.appodeal.ads.ShowError
import com.appodeal.ads.adapters.mobilefuse.MobileFuseErrorMapper
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.unified.UnifiedNativeCallback
import com.renlarix.sdk.AdError
import com.renlarix.sdk.RenlaRixNativeAd

/**
 * Forwards RenlaRix native events to the unified callback, building ad data from the same
 * nativeAd instance it listens to.
 */
internal class RenlaRixNativeAdListener(
    private val callback: UnifiedNativeCallback,
    private val nativeAd: RenlaRixNativeAd,
) : RenlaRixNativeAd.Listener {

    override fun onAdLoaded() {
        // The icon uses the local drawable when there is one and otherwise falls back to the
        // remote icon URL. The main image always comes from its remote URL. A missing URL is
        // passed as orEmpty() instead of null.
        callback.onAdLoaded(
            RenlaRixNativeAdData(
                mediaAssets = MediaAssets(
                    nativeAd.iconDrawable?.let { ImageData.LocalDrawable(it) }
                        ?: ImageData.Remote(nativeAd.iconImage?.url.orEmpty()),
                    ImageData.Remote(nativeAd.mainImage?.url.orEmpty()),
                ),
                renlaRixNativeAd = nativeAd,
                title = nativeAd.getTitle(),
                body = nativeAd.getDescriptionText(),
                callToAction = nativeAd.getCtaButtonText(),
            )
        )
    }

    override fun onAdClicked() {
        callback.onAdClicked()
    }

    override fun onAdNotFilled() {
        // A no-fill event has its own LoadingError.NoFill and does not go through the error
        // mapper.
        callback.onAdLoadFailed(LoadingError.NoFill)
    }

    override fun onAdError(error: AdError) {
        // The raw message and code are logged before mapping, so they are recorded whichever
        // branch runs below.
        callback.printError(error.errorMessage, error.errorCode)
        val loadingError = MobileFuseErrorMapper.toLoadingError(error)
        // This branches on the enum position, not on a named constant. Adding or reordering
        // LoadingError entries changes which mapped error takes the show-failure path.
        when (loadingError.ordinal) {
            // This mapped error is reported as a show failure instead of a load failure.
            14 -> callback.onAdShowFailed(
                ShowError.NetworkShowError.ErrorOnCallback(
                    error.errorMessage!!,
                    error.errorCode
                )
            )

            else -> callback.onAdLoadFailed(loadingError)
        }
    }

    override fun onAdExpired() {
        callback.onAdExpired()
    }

    /**
     * Render events are ignored, so the unified callback gets no notice of them.
     */
    override fun onAdRendered() = Unit
}
