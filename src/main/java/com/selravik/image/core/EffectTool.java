/*
 * Exposes native image filters; both libraries load when the class is first used. applyLutFilter
 * passes its arguments to the private LUT call with a null channel array, and each filter takes
 * the Bitmap and returns a boolean result.
 */
package com.selravik.image.core;

import android.content.Context;
import android.graphics.Bitmap;

public class EffectTool {
    static {
        System.loadLibrary("android-image");
        System.loadLibrary("chatimage");
    }

    public static native void nativeInit(Context context);

    private static native boolean nativeImageLutFilter(Bitmap bmp, String lut_bmp_path, boolean isAntiColorMode, boolean isBlackEdgeMode, boolean[] channelBooleans, float brightness_rate,
            float treacle_rate);

    public static native boolean nativeGaussianBlur(Bitmap bmp, int radius);

    public static boolean applyLutFilter(Bitmap bmp, String path, boolean isAntiMode, boolean isBlack, float brightness_rate, float treacle_rate) {
        return nativeImageLutFilter(bmp, path, isAntiMode, isBlack, null, brightness_rate, treacle_rate);
    }
}
