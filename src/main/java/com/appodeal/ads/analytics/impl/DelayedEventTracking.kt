/*
 * Runs one event-tracking job under a twenty-second timeout, so a wait for services that never
 * arrive gets cancelled.
 */
package com.appodeal.ads.analytics.impl

import com.appodeal.ads.analytics.models.Event
import kotlinx.coroutines.withTimeout

internal class DelayedEventTracking(
    private val core: AnalyticsCore,
    private val createEvent: () -> Event
) {

    suspend fun execute() {
        withTimeout(20000L) {
            EventTrackingJob(core, createEvent).execute()
        }
    }
}
