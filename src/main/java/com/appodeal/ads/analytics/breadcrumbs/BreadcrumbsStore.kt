/*
 * Keeps a state flow of services that other jobs wait on. Each add merges atomically, and a
 * failure is logged instead of thrown.
 */
package com.appodeal.ads.analytics.breadcrumbs

import com.appodeal.ads.ext.logInternal
import com.appodeal.ads.modules.common.internal.service.Service
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import unnamed.hp1

internal class BreadcrumbsStore : BreadcrumbsSink {

    private val scope = CoroutineScope(SupervisorJob() + hp1.login())
    /**
     * Starts empty, so readers waiting for a non-empty set suspend until the first add.
     */
    val breadcrumbs = MutableStateFlow<Set<Service>>(emptySet())

    override fun addBreadcrumbs(list: ArrayList<Service>) {
        runCatching {
            // Set union drops duplicates, so re-adding a stored service changes nothing.
            breadcrumbs.update { breadcrumbs ->
                breadcrumbs + list
            }
        }.onFailure {
            logInternal("SDK", "Error during crash analytics initialization: ${it.message}")
        }
    }
}
