/*
 * Requests fresh consent information with the given parameters and shared preferences, then
 * reports failure or success through the callback.
 */
package com.appodeal.consent

internal class ConsentInfoUpdater(
    private val parameters: ConsentUpdateRequestParameters,
    private val callback: ConsentInfoUpdateCallback
) {

    suspend fun update() {
        ConsentManager.loadConsentInfo.getConsentInfo(parameters, ConsentManager.privacyPreferences)
            .onFailure { throwable ->
                throwable.printStackTrace()
                callback.onFailed(
                    throwable as? ConsentManagerError
                        ?: ConsentManagerError.InternalError(throwable.message, throwable)
                )
            }.onSuccess { consentInfo ->
                ConsentManager.consentInformation = consentInfo
                // The new consent information is stored before this call, so code run from the
                // callback sees the updated value.
                callback.onUpdated()
            }
    }
}
