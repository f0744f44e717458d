package com.prirara.secret;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Request signature, in plain Java where the app used the native "sig" library: an MD5 over the
 * URL suffix, the signed values in order and the signing time (seconds).
 */
public class SigEntity {
    public String sig;
    public String sigTime;
    public String sigVersion = "1";

    public static SigEntity generatorSig(String urlSuffix, String[] values) {
        SigEntity entity = new SigEntity();
        entity.sigTime = Long.toString(System.currentTimeMillis() / 1000);
        StringBuilder sb = new StringBuilder(urlSuffix == null ? "" : urlSuffix);
        for (String value : values) {
            sb.append(value);
        }
        sb.append(entity.sigTime);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            entity.sig = hex.toString();
        } catch (Exception e) {
            entity.sig = "";
        }
        return entity;
    }
}
