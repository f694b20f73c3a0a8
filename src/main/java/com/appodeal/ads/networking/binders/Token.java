/*
 * Wraps a single token string as request parameters; it keeps Object's identity-based equals and
 * hashCode.
 */
package com.appodeal.ads.networking.binders;

public final class Token implements RequestParams {
    public final String token;

    public Token(String token) {
        this.token = token;
    }
}
