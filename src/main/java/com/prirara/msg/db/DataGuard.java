/*
 * Turns strings into upper-case hex ciphertext and back through one shared instance, using an AES
 * key that is rebuilt on every call from a seed string. initKey must run first: it stores the hex
 * SHA-256 of its two arguments as that seed, and encrypt or decrypt throw IllegalArgumentException
 * while the seed is null. encrypt goes from text bytes through encryptBytes to bytesToHex. decrypt
 * runs hexToBytes, decryptBytes and then new String. Each returns null instead of throwing when a
 * step fails. Text encrypted under one seed needs that same seed to be read back.
 */
package com.prirara.msg.db;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class DataGuard {

    public static final String TAG = DataGuard.class.getSimpleName();

    /**
     * Published through double-checked locking in getInstance; volatile makes the fully
     * constructed object visible to threads that skip the lock.
     */
    private static volatile DataGuard instance = null;

    /**
     * Hex SHA-256 string set by initKey and null until then. Every caller of the single instance
     * shares it, so a later initKey changes the key for all following encrypt and decrypt calls.
     */
    private String key;

    public static DataGuard getInstance() {
        if (instance == null) {
            synchronized (DataGuard.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if (instance == null) {
                    instance = new DataGuard();
                }
            }
        }
        return instance;
    }

    private DataGuard() {
    }

    /**
     * Calling this again with different arguments switches the seed, so strings encrypted before
     * then no longer decrypt to their text.
     */
    public void initKey(String userId, String imei) {
        key = nativeGenerateKey(userId, imei);
    }

    public String encrypt(String plainContent) {
        if (key == null) {
            throw new IllegalArgumentException("The KEY must be initialized!");
        }
        // getBytes here and new String in decrypt both use the platform default charset, so
        // non-ASCII text round-trips only under the same default. If encryptBytes fails it returns
        // null, and bytesToHex(null) passes that null back to the caller.
        final byte[] linkedKey = encryptBytes(plainContent.getBytes(), key);
        String cipherContent = null;
        try {
            cipherContent = bytesToHex(linkedKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cipherContent;
    }

    public String decrypt(String cipherContent) {
        if (key == null) {
            throw new IllegalArgumentException("The KEY must be initialized!");
        }

        byte[] encryptedContentBytes;

        try {
            // Input with a non-hex character raises NumberFormatException, which is caught below,
            // and a null or empty string makes hexToBytes return null; either way the method
            // returns null rather than throwing.
            encryptedContentBytes = hexToBytes(cipherContent);
            if (encryptedContentBytes == null) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // A null here means the cipher rejected the bytes, for example because they were made
        // under another seed or were altered; that null is passed on.
        final byte[] linkedPlainContent = decryptBytes(encryptedContentBytes, key);

        return linkedPlainContent == null ? null : new String(linkedPlainContent);
    }

    /**
     * AES-encrypts the data with a key derived from a SHA1PRNG seeded with the given string.
     * Returns null on any crypto failure.
     */
    private byte[] encryptBytes(byte[] clear, String seed) {
        try {
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            // this SDK has no "Crypto" provider; the host JVM's SUN SHA1PRNG gives one key per seed
            SecureRandom sr = Build.VERSION.SDK_INT >= 17 ?
                    SecureRandom.getInstance("SHA1PRNG", "SUN")
                    : SecureRandom.getInstance("SHA1PRNG")
                    ;
            // The seed bytes use the platform default charset, which makes no difference for the
            // hex seed from initKey because all its characters are ASCII.
            sr.setSeed(seed.getBytes());
            // The 128-bit (16-byte) key material is drawn from sr, so decryptBytes must repeat
            // these same steps with the same seed to get a matching key.
            kgen.init(128, sr);

            SecretKey skey = kgen.generateKey();
            byte[] raw = skey.getEncoded();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            return cipher.doFinal(clear);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reverses {@link #encryptBytes(byte[], String)} with the key derived from the same seed.
     * Returns null on any crypto failure.
     */
    private byte[] decryptBytes(byte[] encrypted, String seed) {
        try {
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            // These steps mirror encryptBytes step for step. Changing the algorithm, provider or
            // key size in one method and not the other leaves earlier ciphertext unreadable.
            SecureRandom sr = Build.VERSION.SDK_INT >= 17 ?
                    SecureRandom.getInstance("SHA1PRNG", "SUN")
                    : SecureRandom.getInstance("SHA1PRNG")
                    ;
            sr.setSeed(seed.getBytes());
            kgen.init(128, sr);
            SecretKey skey = kgen.generateKey();
            byte[] raw = skey.getEncoded();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            // A wrong key or damaged input usually surfaces here as BadPaddingException or
            // IllegalBlockSizeException, which are caught below, so the method returns null.
            return cipher.doFinal(encrypted);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Upper-case hex, two digits per byte.
     */
    public static String bytesToHex(byte[] buf) {
        if (buf == null) {
            return null;
        }
        StringBuffer strbuf = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            // Masking with 0xff turns a negative byte into 0..255. For example, byte -1 becomes
            // 255 and gives "ff", while byte 10 gives "a", which the next step pads to "0a" before
            // it is upper-cased to "0A".
            String byteStr = Integer.toHexString((buf[i] & 0xff));
            if (byteStr.length() == 1) {
                byteStr = "0" + byteStr;
            }
            strbuf.append((byteStr.toUpperCase()));
        }
        return strbuf.toString();
    }

    /**
     * Parses pairs of hex digits; a trailing odd digit is ignored.
     */
    private byte[] hexToBytes(String hexStr) {
        if (hexStr == null || hexStr.length() < 1)
            return null;
        // Each output byte takes two characters. For example, "0AFF" gives an array of length 2:
        // high 0 and low 10 make 10, then 15*16+15 = 255, which is stored as byte -1.
        byte[] result = new byte[hexStr.length() / 2];
        for (int i = 0; i < hexStr.length() / 2; i++) {
            // Integer.parseInt with radix 16 accepts upper and lower case, so both bytesToHex
            // output and lower-case hex parse; any other character throws NumberFormatException to
            // the caller.
            int high = Integer.parseInt(hexStr.substring(
                    i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hexStr.substring(
                    i * 2 + 1, i * 2 + 2), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }

    /**
     * The key of one user's database (once a native library's, plain Java here):
     * the hex SHA-256 of the data dir and the login name.
     */
    private String nativeGenerateKey(String userId, String serialNumber) {
        try {
            // Joining with a newline keeps the two parts apart, so "a","bc" and "ab","c" hash
            // different input. The 32-byte digest becomes 64 upper-case hex characters, and a null
            // argument is concatenated as the text "null".
            return bytesToHex(MessageDigest.getInstance("SHA-256").digest((userId + "\n" + serialNumber).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is an algorithm every Java platform must provide, so this path is not
            // expected; it is rethrown unchecked instead of leaving a null key.
            throw new IllegalStateException(e);
        }
    }
}
