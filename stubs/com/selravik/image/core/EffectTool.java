package com.selravik.image.core;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for the photo filter tool, whose native libraries (libandroid-image, libchatimage) are
 * absent: it replaces the JNI binding of the same name. The filters' lookup tables are the app's
 * own hidden assets, which are not decoded, so a picture keeps its colours.
 */
public class EffectTool {

    public static void nativeInit(Context context) {
    }

    /**
     * Leaves bmp as it is and reports success.
     */
    public static boolean applyLutFilter(Bitmap bmp, String path, boolean isAntiMode, boolean isBlack,
            float brightness_rate, float treacle_rate) {
        return true;
    }
}
