/*
 * Turns callback-based UMP form loading into a suspending call. The success and failure listeners
 * are handed the continuation to resume, and the success listener also receives the wrapping
 * UmpConsentForm.
 */
package com.appodeal.consent.ump

import android.content.Context
import com.google.android.ump.ConsentForm
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.suspendCancellableCoroutine

internal class LoadConsentFormJob(
    private val context: Context,
    private val consentForm: UmpConsentForm
) {

    suspend fun load(): Result<ConsentForm> {
        return suspendCancellableCoroutine { continuation ->
            UserMessagingPlatform.loadConsentForm(
                context,
                UmpFormLoadSuccessListener(consentForm, continuation),
                UmpFormLoadFailureListener(continuation)
            )
        }
    }
}
