/*
 * Makes a random UUID nonce, keeps it in a field, and later checks that a Base64 ECDSA signature
 * (SHA-256) matches the UTF-8 bytes of that nonce, using a public key built into the class. The
 * caller must call generateNonce before verify; until then the field is unset and verify accepts
 * any input. Each instance holds one nonce, so a verifier belongs to a single request and
 * response.
 */
package com.appodeal.ads.network.httpclients.verification;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.UUID;

import kotlin.text.Charsets;

public final class SignatureVerifier {

    /**
     * Null until generateNonce runs, and public, so other code can also set it; verify reads it
     * once at entry and never clears it.
     */
    public String nonce;

    /**
     * Each call replaces the stored nonce, so a signature made for an earlier nonce stops
     * verifying after this returns.
     */
    public final String generateNonce() {
        String nonce = UUID.randomUUID().toString();
        this.nonce = nonce;
        return nonce;
    }

    // Checks an ECDSA signature over the last generated nonce; passes when there is nothing to check
    public final boolean verify(String signatureBase64) {
        String nonce = this.nonce;
        if (nonce == null) {
            return true;
        }

        if (nonce.length() <= 0) {
            return true;
        }

        // Once a non-empty nonce is pending, a missing or empty signature fails instead of
        // passing.
        if (signatureBase64 == null || signatureBase64.isEmpty()) {
            return false;
        }

        byte[] signature = Base64.decode(signatureBase64, Base64.DEFAULT);
        // The signed message is the nonce text itself as UTF-8, so the signer must sign the exact
        // UUID string that generateNonce returned.
        byte[] message = nonce.getBytes(Charsets.UTF_8);

        try {
            // The embedded key is decoded from Base64 and parsed as an X.509 EC public key on
            // every call; it is not cached between calls.
            String publicKeyBase64 = "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAENIBD8zVGWMJWVFPJ9aQkyZS+ahKDB9xbQZeXIb7keGfUEMdOaOxWd+nTa2HbkeHi0PNfdGHAyCE4mycvIPwStw==";
            byte[] publicKeyBytes = Base64.decode(publicKeyBase64.getBytes(Charsets.UTF_8), Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("EC");
            PublicKey publicKey = keyFactory.generatePublic(keySpec);

            Signature sig = Signature.getInstance("SHA256withECDSA");
            sig.initVerify(publicKey);
            sig.update(message);
            return sig.verify(signature);
        } catch (Exception e) {
            return false;
        }
    }
}
