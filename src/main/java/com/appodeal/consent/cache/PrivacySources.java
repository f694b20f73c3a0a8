/*
 * Builds the array of known privacy sources on first access and returns that same array on every
 * later call.
 */
package com.appodeal.consent.cache;

import kotlin.Lazy;

import kotlin.LazyKt;

public abstract class PrivacySources {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still run createSources
     * only once.
     */
    public static final Lazy sources = LazyKt.lazy(PrivacySources::createSources);

    public static final PrivacySource[] getSources() {
        return (PrivacySource[]) sources.getValue();
    }

    public static final PrivacySource[] createSources() {
        // Six entries in fixed order; anything that iterates the array sees them in this order.
        return new PrivacySource[]{
                IabTcfV1.INSTANCE, IabTcfV2.INSTANCE, IabUsPrivacy.INSTANCE,
                GooglePrivacy.INSTANCE,
                PrivacyV1.INSTANCE, PrivacyV2.INSTANCE,
        };
    }
}
