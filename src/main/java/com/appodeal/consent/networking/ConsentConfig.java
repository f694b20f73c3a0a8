/*
 * Immutable bundle of consent settings: API key, debug flag, base URL, country, timeout, retry
 * count and backoff, language, icon URL and two version strings.
 */
package com.appodeal.consent.networking;

public final class ConsentConfig {

    public final String apiKey;
    public final boolean debugMode;
    /**
     * Not a constructor parameter, so it is null in every instance.
     */
    public final String pendingRegistration;
    public final String baseUrl;
    public final String countryCode;
    public final int timeoutMs;
    public final int retryCount;
    public final float retryBackoff;
    public final String language;
    public final String iconUrl;
    public final String versionId;
    public final String versionCode;

    /**
     * Stores each argument unchecked; the values are neither validated nor range-checked here.
     */
    public ConsentConfig(
            String apiKey,
            boolean debugMode,
            String baseUrl,
            String countryCode,
            int timeoutMs,
            int retryCount,
            float retryBackoff,
            String language,
            String iconUrl,
            String versionId,
            String versionCode
    ) {
        this.apiKey = apiKey;
        this.debugMode = debugMode;
        // Fixed to null.
        this.pendingRegistration = null;
        this.baseUrl = baseUrl;
        this.countryCode = countryCode;
        this.timeoutMs = timeoutMs;
        this.retryCount = retryCount;
        this.retryBackoff = retryBackoff;
        this.language = language;
        this.iconUrl = iconUrl;
        this.versionId = versionId;
        this.versionCode = versionCode;
    }
}
