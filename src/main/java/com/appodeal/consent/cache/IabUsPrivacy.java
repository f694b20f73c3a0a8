/*
 * Declares the shared IAB_US_PRIVACY source, whose legacy key is IABUSPrivacy_String.
 */
package com.appodeal.consent.cache;

public final class IabUsPrivacy extends PrivacySource {

    public static final IabUsPrivacy INSTANCE = new IabUsPrivacy();

    public IabUsPrivacy() {
        super("IAB_US_PRIVACY", "IABUSPrivacy_String");
    }
}
