package com.prirara.msg.db;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DataGuard {

    public static final String TAG = DataGuard.class.getSimpleName();

    private static volatile DataGuard instance = null;

    private String key;

    public static DataGuard getInstance() {
        if (instance == null) {
            synchronized (DataGuard.class) {
                if (instance == null) {
                    instance = new DataGuard();
                }
            }
        }
        return instance;
    }

    private DataGuard() {
    }

    public void initKey(String userId, String imei) {
        key = generateKey(userId, imei);
    }

    public String encrypt(String plainContent) {
        if (key == null) {
            throw new IllegalArgumentException("The KEY must be initialized!");
        }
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
            encryptedContentBytes = hexToBytes(cipherContent);
            if (encryptedContentBytes == null) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        final byte[] linkedPlainContent = decryptBytes(encryptedContentBytes, key);

        return linkedPlainContent == null ? null : new String(linkedPlainContent);
    }

    /**
     * AES-encrypts the data with a 128-bit key taken from the SHA-256 of the seed. Returns null
     * on any crypto failure.
     */
    private byte[] encryptBytes(byte[] clear, String seed) {
        return crypt(Cipher.ENCRYPT_MODE, clear, seed);
    }

    /**
     * Reverses {@link #encryptBytes(byte[], String)} with the key derived from the same seed.
     * Returns null on any crypto failure.
     */
    private byte[] decryptBytes(byte[] encrypted, String seed) {
        return crypt(Cipher.DECRYPT_MODE, encrypted, seed);
    }

    private byte[] crypt(int mode, byte[] data, String seed) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(Arrays.copyOf(sha256(seed), 16), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(mode, skeySpec);
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static byte[] sha256(String text) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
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
        byte[] result = new byte[hexStr.length() / 2];
        for (int i = 0; i < hexStr.length() / 2; i++) {
            int high = Integer.parseInt(hexStr.substring(
                    i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hexStr.substring(
                    i * 2 + 1, i * 2 + 2), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }

    /**
     * The key of one user's database, made from the data dir and the login name: the hex
     * SHA-256 of both.
     */
    private static String generateKey(String userId, String serialNumber) {
        try {
            return bytesToHex(sha256(userId + "\n" + serialNumber));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
