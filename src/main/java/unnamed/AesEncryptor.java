/*
 * Encrypts a UTF-8 string under a given secret key with a new 12-byte random IV, and returns both
 * as Base64 text. The cipher comes from CipherFactory in encrypt mode, and the plaintext goes
 * through a CipherOutputStream into memory.
 */
package unnamed;

import android.util.Base64;
import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public final class AesEncryptor {
    public static Pair encrypt(SecretKey secretKey, String message) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        // Each call makes a new IV, so the returned IV must be kept with the ciphertext.
        byte[] iv = new SecureRandom().generateSeed(12);
        Cipher cipher = CipherFactory.createCipher(1, iv, secretKey);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        CipherOutputStream cos = new CipherOutputStream(os, cipher);
        cos.write(message.getBytes("UTF-8"));
        // Closing the cipher stream finishes the cipher, so os holds the final block only after
        // this close.
        cos.close();
        byte[] enc = os.toByteArray();
        os.close();
        String ivStr = Base64.encodeToString(iv, 0);
        String encMessage = Base64.encodeToString(enc, 0);
        // First is the Base64 IV, second the Base64 ciphertext.
        return new Pair(ivStr, encMessage);
    }
}
