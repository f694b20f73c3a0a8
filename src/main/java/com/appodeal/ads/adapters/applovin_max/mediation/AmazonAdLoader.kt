/*
 * Collects Amazon bid results for a list of slots and attaches them to MAX ads as local extra
 * parameters. Each public setter passes its ad format to `loadAmazonParameters`, which walks the
 * slots one at a time and keeps every non-null key/value pair that `loadSlot` returns. `loadSlot`
 * drops the slot when the Amazon SDK check fails or the UUID is empty, and otherwise picks a size
 * by format. Banner, leader and MREC bids go through `requestBid` inside `withTimeoutOrNull`, so a
 * slow bid yields null and is skipped.
 */
package com.appodeal.ads.adapters.applovin_max.mediation

import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.appodeal.ads.adapters.applovin_max.mediation.amazon.AmazonBidderHolder
import com.appodeal.ads.adapters.applovin_max.mediation.amazon.AmazonLoaderHolder
import com.appodeal.ads.ext.logInternal
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

object AmazonAdLoader {

    /**
     * Computed once, on first read: any Exception thrown while touching `DTBAdRequest.login`
     * caches false, and every later slot is then skipped without a request.
     */
    private val amazonSdkAvailable = lazy {
        try {
            DTBAdRequest.login
            true
        } catch (se: Exception) {
            false
        }
    }

    /**
     * @return localExtraParameters
     */
    private suspend fun loadAmazonParameters(
        slots: ArrayList<SlotKey>,
        adType: MaxAdFormat
    ): List<Pair<String, Any?>> {
        // Pairs are kept in slot order; with an empty slot list or every slot skipped, the list is
        // empty and no extra parameter gets set.
        val amazonId = mutableListOf<Pair<String, Any?>>()
        for (slot in slots) {
            // Because this when is used as an expression without an else, it must cover every
            // `SlotKey` subtype, so a new subtype needs its own branch here.
            val pair = when (slot) {
                is AmazonSlotKey -> loadSlot(slot, adType)
            }
            pair?.let { amazonId.add(it) }
        }
        return amazonId
    }

    suspend fun setInterstitialParameters(interstitialAd: MaxInterstitialAd, slots: ArrayList<SlotKey>) {
        loadAmazonParameters(slots, MaxAdFormat.INTERSTITIAL).forEach {
            interstitialAd.setLocalExtraParameter(it.first, it.second)
        }
    }

    suspend fun setRewardedParameters(rewardedAd: MaxRewardedAd, slots: ArrayList<SlotKey>) {
        loadAmazonParameters(slots, MaxAdFormat.REWARDED).forEach {
            rewardedAd.setLocalExtraParameter(it.first, it.second)
        }
    }

    suspend fun setAdViewParameters(adView: MaxAdView, slots: ArrayList<SlotKey>, adType: MaxAdFormat) {
        loadAmazonParameters(slots, adType = adType).forEach {
            adView.setLocalExtraParameter(it.first, it.second)
        }
    }

    private suspend fun loadSlot(
        slot: AmazonSlotKey,
        format: MaxAdFormat,
    ): Pair<String, Any?>? {
        val slotUuid = slot.slotUuid

        if (!amazonSdkAvailable.value) {
            logInternal("AmazonAdLoader", "Amazon SDK is not available")
            return null
        }

        if (slotUuid.isEmpty()) {
            logInternal("AmazonAdLoader", "Slot UUID is empty")
            return null
        }

        // Each format maps to a fixed size: BANNER 320x50, LEADER 728x90, MREC 300x250, and
        // rewarded a 320x480 video. Any other format yields null and drops the slot.
        val amazonAd = when {
            format == MaxAdFormat.INTERSTITIAL -> {
                // Any interstitialType other than "video" gets the static interstitial size.
                val size = when (slot.interstitialType) {
                    "static" -> DTBAdSize.DTBInterstitialAdSize(slotUuid)
                    "video" -> DTBAdSize.DTBVideo(320, 480, slotUuid)
                    else -> DTBAdSize.DTBInterstitialAdSize(slotUuid)
                }
                AmazonLoaderHolder.loader.load(size, slot.timeoutMs)
            }

            format == MaxAdFormat.REWARDED -> AmazonBidderHolder.bidder.load(
                DTBAdSize.DTBVideo(320, 480, slotUuid),
                slot.timeoutMs
            )

            // After `slot.timeoutMs` the pending bid is cancelled and null is returned, so the
            // banner loads without Amazon extras.
            format == MaxAdFormat.BANNER -> withTimeoutOrNull(slot.timeoutMs) {
                requestBid(DTBAdSize(320, 50, slotUuid))
            }

            format == MaxAdFormat.LEADER -> withTimeoutOrNull(slot.timeoutMs) {
                requestBid(DTBAdSize(728, 90, slotUuid))
            }

            format == MaxAdFormat.MREC -> withTimeoutOrNull(slot.timeoutMs) {
                requestBid(DTBAdSize(300, 250, slotUuid))
            }

            else -> null
        }

        return amazonAd
    }

    /**
     * Requests an Amazon bid for the given size and resumes with the response or the error.
     */
    private suspend fun requestBid(size: DTBAdSize): Pair<String, Any?> =
        suspendCancellableCoroutine { continuation ->
            val request = DTBAdRequest()
            request.setSizes(size)
            // Both callbacks resume normally, so a failed bid becomes an `amazon_ad_error` pair
            // instead of an exception and is still attached by the caller.
            request.loadAd(object : DTBAdCallback {
                override fun onSuccess(response: DTBAdResponse) {
                    continuation.resume("amazon_ad_response" to response)
                }

                override fun onFailure(error: AdError) {
                    continuation.resume("amazon_ad_error" to error)
                }
            })
        }
}
