/*
 * Gets a KeyPairGenerator from the given object's b() and returns a newly generated key pair from
 * it.
 */
package unnamed;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

public abstract class KeyPairUtils {

    public static KeyPair generateKeyPair(io.bidmachine.analytics.internal.f.b algorithmProvider) {
        KeyPairGenerator keyPairGenerator = algorithmProvider.b();
        return keyPairGenerator.generateKeyPair();
    }
}
