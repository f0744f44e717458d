package com.prirara;

import android.content.Context;

/**
 * The app's data folder.
 */
public class PathUtils {

    public static String getDataDir(Context context) {
        return context.getApplicationInfo().dataDir;
    }
}
