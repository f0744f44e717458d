/*
 * Reads this app's own package data from the PackageManager: getVersionName and getVersionCode
 * both go through getPackageInfo, and getServerVersionCode reads an integer meta-data entry from
 * the application info.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 关于app自身信息的工具类
 */
public class AppInfoUtils {

    /**
     * 返回当前程序版本名
     */
    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    /**
     * 返回当前程序版本号
     */
    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    /**
     * Looks the package up under the context's own package name with flags 0, so no optional
     * sections are filled in; a NameNotFoundException is swallowed and gives null.
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;

        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return pi;
    }

    public static String getServerVersionCode(Context context) {
        String result = null;
        try {
            // GET_META_DATA is what fills appInfo.metaData; the int value is returned as its
            // decimal string, or null if the lookup throws NameNotFoundException.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            result = Integer.toString(appInfo.metaData.getInt("SERVER_VERSION_CODE"));
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return result;
    }
}
