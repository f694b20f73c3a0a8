/*
 * Declares the shared IAB_TCF_V2.2 source, whose legacy key is IABTCF_.
 */
package com.appodeal.consent.cache;

public final class IabTcfV2 extends PrivacySource {

    public static final IabTcfV2 INSTANCE = new IabTcfV2();

    public IabTcfV2() {
        super("IAB_TCF_V2.2", "IABTCF_");
    }
}
