/*
 * Revokes consent with the shared preferences and current consent information, then clears the
 * stored information.
 */
package com.appodeal.consent

import android.content.Context

class ConsentRevoker(private val context: Context) {

    suspend fun revoke() {
        ConsentManager.revokeConsent.revoke(
            context, ConsentManager.privacyPreferences,
            ConsentManager.consentInformation
        )
        ConsentManager.consentInformation = null
    }
}
