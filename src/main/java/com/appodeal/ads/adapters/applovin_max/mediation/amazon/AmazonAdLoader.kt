/*
 * Runs one Amazon load for a given size under a timeout and keeps the resulting size-result pair;
 * later load calls log and return that pair.
 */
package com.appodeal.ads.adapters.applovin_max.mediation.amazon

import com.amazon.device.ads.DTBAdSize
import com.appodeal.ads.ext.logInternal
import unnamed.abstract_

internal class AmazonAdLoader {
    // Result of the first load; later calls return it instead of loading again.
    private var cachedResult: Pair<DTBAdSize, Any?>? = null

    suspend fun load(
        size: DTBAdSize,
        timeout: Long
    ): Pair<DTBAdSize, Any?> {
        val result = cachedResult
        // Arguments of later calls are unused, so a different size still returns the first pair.
        return if (result != null) {
            logInternal(TAG, "all load calls except the first one are ignored")
            result
        } else {
            abstract_(timeout, AmazonLoadAction(size)).also {
                cachedResult = it
            }
        }
    }

    private companion object {
        const val TAG = "AmazonAdLoader"
    }
}
