/*
 * Logs a named event to every service in the first non-empty service snapshot, with general params
 * merged with the caller's params. Any failure is swallowed.
 */
package com.appodeal.ads.analytics.impl

import kotlinx.coroutines.flow.first

internal class ServiceEventLogger(
    private val analytics: AnalyticsCore,
    private val params: Map<String, Any?>,
    private val eventName: String
) {

    suspend fun execute() {
        runCatching {
            val baseMap = run {
                val registrationData = analytics.generalParamsProvider()?.toParamsMap() ?: emptyMap()
                val args = params

                // On duplicate keys the caller's params replace the general params.
                registrationData + args
            }
            val services = analytics
                .services
                .first { it.isNotEmpty() }
            val eventParams = analytics.run { baseMap.rawValues() }
            services.forEach { it.logEvent(eventName, eventParams) }
        }
    }
}
