/*
 * Hands out a new SignatureVerifier on each call, so each caller gets its own nonce.
 */
package com.appodeal.ads.network.httpclients.verification;

public abstract class VerifierFactory {

    public static SignatureVerifier create() {
        return new SignatureVerifier();
    }
}
