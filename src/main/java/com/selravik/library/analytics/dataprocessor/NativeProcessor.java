/*
 * Turns a raw public key string into a PEM block and passes it, with the other arguments
 * unchanged, to native processing. A library load failure is only printed, so any Throwable in
 * processWithPublicKey, including a missing native method, makes it return null.
 */
package com.selravik.library.analytics.dataprocessor;

import android.content.Context;

public class NativeProcessor {

    static {
        try {
            System.loadLibrary("ana-sdk");
        } catch (Throwable thr) {
            thr.printStackTrace();
        }
    }

    public static byte[] processWithPublicKey(final Context ctx, final String key, final int algorithm, final String aesKey, final String publicKey, final byte[] dat,
            final int compressMethod) {

        try {
            // Wrap the raw key in PEM format, 64 characters per line
            StringBuilder sb = new StringBuilder();
            sb.append("-----BEGIN PUBLIC KEY-----\n");
            // Splits the key into 64-character lines: 100 characters give lines of 64 and 36, and
            // an empty key leaves only the header and footer.
            for (int i = 0; i < publicKey.length(); i += 64) {
                if (i + 64 > publicKey.length()) {
                    sb.append(publicKey.substring(i));
                    sb.append("\n");
                } else {
                    sb.append(publicKey.substring(i, i + 64));
                    sb.append("\n");
                }
            }
            sb.append("-----END PUBLIC KEY-----\n");

            return nativeProcess(ctx, key, algorithm, aesKey, sb.toString(), dat, compressMethod);
        } catch (Throwable thr) {
            thr.printStackTrace();
        }

        return null;
    }

    public static native byte[] nativeProcess(final Context ctx, final String key, final int algorithm, final String aesKey, final String publicKey, final byte[] dat,
            final int compressMethod);
}
