/*
 * Runs the breadcrumbs flush with this store and callback, cancelling it after twenty seconds.
 */
package com.appodeal.ads.analytics.breadcrumbs

import kotlinx.coroutines.withTimeout

internal class BreadcrumbsDelayedFlush(
    private val store: BreadcrumbsStore,
    private val callback: () -> Unit
) {

    suspend fun execute() {
        withTimeout(20000L) {
            flushBreadcrumbs(store, callback)
        }
    }
}
