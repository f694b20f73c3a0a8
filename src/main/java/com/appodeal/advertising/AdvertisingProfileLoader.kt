package com.appodeal.advertising

import android.content.Context
import unnamed.sc3

/**
 * Shared fetch state lets concurrent callers share one fetch instead of each starting its own.
 */
internal class AdvertisingProfileLoader(private val context: Context) {

    /**
     * Fetch advertising profile from the available API.
     * NOTE: if another fetch is pending, we will wait for it to finish.
     * Falls back to the default profile when no fetched profile is available.
     */
    suspend fun load(): AdvertisingInfo.AdvertisingProfile {
        // Only the caller that moves the state from idle to in progress starts the fetch
        if (AdvertisingInfo.fetchState.compareAndSet(AdvertisingFetchIdle, AdvertisingFetchInProgress)) {
            // Callers that lose the compareAndSet skip this and only wait for the result.
            AdvertisingInfo.fetchAdvertisingProfile(context)
        }
        // Wait until no fetch is in progress
        val state = sc3.private__2(AdvertisingInfo.fetchState) { it != AdvertisingFetchInProgress }
        // Any final state other than completed, such as a failed fetch, yields the default
        // profile.
        return (state as? AdvertisingFetchCompleted)?.profile
            ?: AdvertisingInfo.getDefaultProfile(context)
    }
}
