package unnamed;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption with an X.509 public key given in Base64.
 */
public class RsaCipher {

    /**
     * PKCS#1 v1.5 encryption of data. Any failure, such as data longer than the key allows (5
     * bytes for a 128-bit key), gives an empty array, which callers take as "send the plain
     * text".
     */
    public static byte[] encrypt(byte[] data, String base64Key) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64Key, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            AppLogger.error("RsaCipher", e.toString());
            return new byte[0];
        }
    }
}
