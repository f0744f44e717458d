package com.prirara;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Device facts sent at login, and the app's data folder.
 */
public class PathUtils {

    public static String getDataDir(Context context) {
        return context.getApplicationInfo().dataDir;
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
