/*
 * Clears stored consent in a way that depends on which kind of consent information is passed, and
 * reports the outcome as a Result instead of throwing. UMP-backed information is reset through the
 * platform's consent information. Non-UMP information hands the cache storage to PageCacheClearer
 * on the IO dispatcher, and null does nothing.
 */
package com.appodeal.consent.revoke

import android.content.Context
import com.appodeal.consent.ConsentInformation
import com.appodeal.consent.NonUmpConsentInformation
import com.appodeal.consent.UmpConsentInformation
import com.appodeal.consent.cache.ConsentStorage
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ConsentRevoker {

    suspend fun revoke(
        context: Context,
        cacheStorage: ConsentStorage,
        information: ConsentInformation?
    ): Result<Unit> {
        // Every Throwable, including the exception for an unmatched subtype, is returned as a
        // failure rather than rethrown.
        return try {
            when (information) {
                is UmpConsentInformation -> {
                    val formV2 =
                        UserMessagingPlatform.getConsentInformation(context)
                    formV2.reset()
                }

                is NonUmpConsentInformation -> {
                    withContext(Dispatchers.IO) {
                        PageCacheClearer(cacheStorage, context).clear()
                    }
                }

                null -> Unit

                else -> throw NoWhenBranchMatchedException()
            }
            Result.success(Unit)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
