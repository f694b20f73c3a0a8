/*
 * Logs one named event with its parameters through the analytics services, giving up after twenty
 * seconds.
 */
package com.appodeal.ads.analytics.impl

import kotlinx.coroutines.withTimeout

internal class DelayedServiceEventLogging(
    private val analytics: AnalyticsCore,
    private val params: Map<String, Any?>,
    private val eventName: String
) {

    suspend fun execute() {
        withTimeout(20000L) {
            ServiceEventLogger(analytics, params, eventName).execute()
        }
    }
}
