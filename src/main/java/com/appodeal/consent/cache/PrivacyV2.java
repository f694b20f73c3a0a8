/*
 * Declares the shared APD_PRIVACY_V2 source, whose legacy key is IABTCF_ApdPrivacyConsent.
 */
package com.appodeal.consent.cache;

public final class PrivacyV2 extends PrivacySource {

    public static final PrivacyV2 INSTANCE = new PrivacyV2();

    public PrivacyV2() {
        super("APD_PRIVACY_V2", "IABTCF_ApdPrivacyConsent");
    }
}
