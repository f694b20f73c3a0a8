/*
 * Immutable holder for the app key, user id, ad id and country passed along with consent requests.
 */
package com.appodeal.consent.networking;

public final class ConsentParams {

    public final String appKey;
    public final String userId;
    public final String adId;
    public final String country;

    public ConsentParams(
            String appKey,
            String userId,
            String adId,
            String country
    ) {
        this.appKey = appKey;
        this.userId = userId;
        this.adId = adId;
        this.country = country;
    }
}
