/*
 * Declares the shared APD_PRIVACY_V1 source, which has no legacy key.
 */
package com.appodeal.consent.cache;

public final class PrivacyV1 extends PrivacySource {

    public static final PrivacyV1 INSTANCE = new PrivacyV1();

    public PrivacyV1() {
        super("APD_PRIVACY_V1", null);
    }
}
