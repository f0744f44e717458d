package com.prirara.msg.utils.secret;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Packet framing and crypto of the IM socket, in Java (the native libmproto is absent).
 *
 * Frame on the wire: u32 big-endian length of what follows, u8 packet type, then
 * - type 0 (data): u8 mode, the extension header (setExtHeaderSize bytes) in the clear, then the
 *   body, AES/CBC/PKCS5 with the 32-byte share key (16-byte IV first) unless mode is 0;
 * - type 1 (pkey, client to server): the new 32-byte share key;
 * - types 4, 5, 7 (errors): nothing.
 */
public class JniManager {

    private static final SecureRandom random = new SecureRandom();
    private static int extHeaderSize = 32;

    public static PolicyEntity initPolicy(int alg, int mode, int encDataPad) {
        return new PolicyEntity(alg, mode, encDataPad);
    }

    public static void setExtHeaderSize(int size) {
        extHeaderSize = size;
    }

    /**
     * Frames the first encDataSize bytes of data (header and body) as a data packet.
     */
    public static byte[] BuildPacket(byte[] data, int encDataSize, PolicyEntity pli, byte[] shareKey, int packetSeq) {
        byte[] body = Arrays.copyOfRange(data, extHeaderSize, encDataSize);
        if (pli.mode != 0) {
            body = aesEncrypt(body, shareKey);
        }
        return ByteBuffer.allocate(6 + extHeaderSize + body.length).putInt(2 + extHeaderSize + body.length)
                .put((byte) 0).put((byte) pli.mode).put(data, 0, extHeaderSize).put(body).array();
    }

    /**
     * netData is one frame without its length field. A data packet whose body does not decrypt
     * becomes packet type 4.
     */
    public static RecvPacket parsePacket(byte[] netData, int encDataSize, byte[] shareKey, PolicyEntity pli) {
        int type = netData[0];
        if (type != 0) {
            return new RecvPacket(type, null);
        }
        byte[] body = Arrays.copyOfRange(netData, 2 + extHeaderSize, encDataSize);
        if (netData[1] != 0) {
            body = aesDecrypt(body, shareKey);
            if (body == null) {
                return new RecvPacket(4, null);
            }
        }
        return new RecvPacket(0, ByteBuffer.allocate(extHeaderSize + body.length)
                .put(netData, 2, extHeaderSize).put(body).array());
    }

    /**
     * A fresh random 32-byte share key and the pkey packet that hands it to the server. PKey
     * names the server certificate file; no certificate is used here, the key goes in the clear.
     */
    public static ShareKey generatorShareKey(String PKey, PolicyEntity pli) {
        byte[] key = new byte[32];
        random.nextBytes(key);
        byte[] packet = ByteBuffer.allocate(5 + key.length).putInt(1 + key.length).put((byte) 1).put(key).array();
        return new ShareKey(key, packet);
    }

    /**
     * AES/CBC/PKCS5 with a random IV written before the cipher text; null when the key is unusable.
     */
    public static byte[] aesEncrypt(byte[] data, byte[] key) {
        try {
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] out = cipher.doFinal(data);
            return ByteBuffer.allocate(iv.length + out.length).put(iv).put(out).array();
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Reverses aesEncrypt; null when the data or the key does not fit.
     */
    public static byte[] aesDecrypt(byte[] extData, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(extData, 0, 16));
            return cipher.doFinal(extData, 16, extData.length - 16);
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }
}
