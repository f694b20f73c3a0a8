/*
 * Loads sources into the consent storage using the application context. It then constructs a
 * CacheInitJob, followed by one CachePageLoadJob for each entry of PrivacySources.pages. Each job
 * runs on the IO dispatcher, and each finishes before the next starts.
 */
package com.appodeal.consent.revoke

import android.content.Context
import com.appodeal.consent.cache.CacheInitJob
import com.appodeal.consent.cache.CachePageLoadJob
import com.appodeal.consent.cache.ConsentStorage
import com.appodeal.consent.cache.PrivacySources
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PageCacheClearer(
    private val cacheStorage: ConsentStorage,
    private val context: Context,
) {

    suspend fun clear() {
        val applicationContext = context.applicationContext
        cacheStorage.loadSources(applicationContext)
        withContext(Dispatchers.IO) {
            CacheInitJob(cacheStorage)
        }
        PrivacySources
            .pages
            .forEach {
                withContext(Dispatchers.IO) {
                    CachePageLoadJob(it, cacheStorage)
                }
            }
    }
}
