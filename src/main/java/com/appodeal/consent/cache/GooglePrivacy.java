/*
 * Declares the shared GOOGLE_PRIVACY source, whose legacy key is IABTCF_AddtlConsent.
 */
package com.appodeal.consent.cache;

public final class GooglePrivacy extends PrivacySource {

    public static final GooglePrivacy INSTANCE = new GooglePrivacy();

    public GooglePrivacy() {
        super("GOOGLE_PRIVACY", "IABTCF_AddtlConsent");
    }
}
