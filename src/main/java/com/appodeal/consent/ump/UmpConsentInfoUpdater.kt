/*
 * Requests a refresh of UMP consent status and suspends until the platform answers through its
 * listeners. The activity comes from getActivity for async parameters and from requiredActivity
 * otherwise. Platform consent information is fetched for that activity's application context. Both
 * listeners receive the continuation, and the success listener also gets the consent information.
 */
package com.appodeal.consent.ump

import android.app.Activity
import com.appodeal.consent.ConsentUpdateRequestParameters
import com.appodeal.consent.logger.ConsentLogger
import com.appodeal.consent.parameters.ConsentUpdateRequestParametersAsync
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import kotlin.coroutines.suspendCoroutine

internal class UmpConsentInfoUpdater {

    /**
     * Method updates consent information
     *
     * @param parameters parameters for consent update
     */
    suspend fun update(parameters: ConsentUpdateRequestParameters) {
        val activity: Activity = when (parameters) {
            is ConsentUpdateRequestParametersAsync -> parameters.getActivity()
            else -> parameters.requiredActivity
        }
        return suspendCoroutine { continuation ->
            ConsentLogger.log("[UMP] requestConsentInfoUpdate")
            // A null under-age flag is sent as false, so leaving it unset marks the user as not
            // under the age of consent.
            val requestParameters =
                ConsentRequestParameters.Builder()
                    .setTagForUnderAgeOfConsent(parameters.tagForUnderAgeOfConsent ?: false)
                    .build()

            val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(
                activity.applicationContext
            )

            consentInformation.requestConsentInfoUpdate(
                activity,
                requestParameters,
                UmpConsentInfoSuccessListener(continuation, consentInformation),
                UmpConsentInfoFailureListener(continuation)
            )
        }
    }
}
