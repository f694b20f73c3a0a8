/*
 * Sends one event to trackers with internal tracking enabled, once the service list is non-empty.
 * runCatching swallows any exception.
 */
package com.appodeal.ads.analytics.impl

import com.appodeal.ads.analytics.models.Event
import com.appodeal.ads.modules.common.internal.service.InternalEventTracker
import kotlinx.coroutines.flow.first

internal class EventTrackingJob(
    private val core: AnalyticsCore,
    private val createEvent: () -> Event
) {

    suspend fun execute() {
        runCatching {
            val trackers = core
                .services
                .first { it.isNotEmpty() }
                .filterIsInstance<InternalEventTracker>()
                .filter { it.isInternalEventTrackingEnabled() }
                .toSet()

            // Returning here means createEvent is never called when no tracker would receive the
            // event.
            if (trackers.isEmpty()) {
                return@runCatching
            }

            val event = createEvent()

            // General params come first, so an event param with the same key overrides it.
            val params = (core.generalParamsProvider()?.toParamsMap() ?: emptyMap()) + event.toEventParams()
            val eventName = event.name
            trackers.forEach {
                it.internalLogEvent(eventName, params)
            }
        }
    }
}
