/*
 * Pairs a source's key in the current preferences with its key in the legacy preferences, both
 * fixed when the object is built.
 */
package com.appodeal.consent.cache;

public abstract class PrivacySource {

    public final String prefsKey;
    /**
     * May be null; PrivacyV1 passes null here.
     */
    public final String legacyKey;

    public PrivacySource(String prefsKey, String legacyKey) {
        this.prefsKey = prefsKey;
        this.legacyKey = legacyKey;
    }

    public final String getPrefsKey() {
        return prefsKey;
    }

    public final String getLegacyKey() {
        return legacyKey;
    }
}
