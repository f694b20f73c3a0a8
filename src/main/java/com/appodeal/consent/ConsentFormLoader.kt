/*
 * Loads the consent form with the shared preferences and current consent information, then reports
 * the outcome to either the failure listener or the success listener.
 */
package com.appodeal.consent

import android.content.Context

class ConsentFormLoader(
    private val context: Context,
    private val failureListener: OnConsentFormLoadFailureListener,
    private val successListener: OnConsentFormLoadSuccessListener
) {

    suspend fun load() {
        ConsentManager.getConsentForm.load(
            context, ConsentManager.privacyPreferences,
            ConsentManager.consentInformation
        ).onFailure { throwable ->
            throwable.printStackTrace()
            // Errors that are not already a ConsentManagerError are wrapped in an InternalError
            // with the original message and cause, so the listener receives only the consent error
            // type.
            failureListener.onConsentFormLoadFailure(
                throwable as? ConsentManagerError
                    ?: ConsentManagerError.InternalError(throwable.message, throwable)
            )
        }.onSuccess { form ->
            successListener.onConsentFormLoadSuccess(form)
        }
    }
}
