/*
 * Reports one throwable to each crash-reporting service, after suspending until the store first
 * holds any service.
 */
package com.appodeal.ads.analytics.breadcrumbs

import com.appodeal.ads.modules.common.internal.service.CrashReportingService
import kotlinx.coroutines.flow.first

internal class CrashReportingDispatch(
    private val store: BreadcrumbsStore,
    private val error: Throwable
) {

    suspend fun execute() {
        store.breadcrumbs
            .first { it.isNotEmpty() }
            .filterIsInstance<CrashReportingService>()
            .forEach { it.reportThrowable(error) }
    }
}
