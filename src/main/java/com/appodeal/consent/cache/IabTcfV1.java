/*
 * Declares the shared IAB_TCF_V1.1 source, whose legacy key is IABConsent_.
 */
package com.appodeal.consent.cache;

public final class IabTcfV1 extends PrivacySource {

    public static final IabTcfV1 INSTANCE = new IabTcfV1();

    public IabTcfV1() {
        super("IAB_TCF_V1.1", "IABConsent_");
    }
}
