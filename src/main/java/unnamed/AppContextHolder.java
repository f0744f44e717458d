package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.prirara.ApiUrls;
import com.selravik.wheetalk.app.ApplicationContext;

/**
 * App-wide settings: the server base URLs, the debug flag and the release channel. The URLs are
 * the hosts com.prirara.ApiUrls holds, which SDKConfig overrides from ConfigForTest_WheeTalk.xml
 * on external storage, so they are read on every call.
 */
public class AppContextHolder {

    /**
     * Host of the app API (the sdk_api_host setting), without a trailing "/".
     */
    public static String getApiBaseUrl() {
        return ApiUrls.httpApiHost;
    }

    /**
     * Host of the account and token calls (the sdk_api_ssl_host setting), without a trailing "/".
     */
    public static String getAuthBaseUrl() {
        return ApiUrls.httpsApiHost;
    }

    /**
     * True when the installed package is debuggable.
     */
    public static boolean isDebug() {
        Context context = ApplicationContext.getInstance();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The CHANNEL meta-data of the manifest, "setup" when absent.
     */
    public static String getChannel() {
        Context context = ApplicationContext.getInstance();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData.getString("CHANNEL", "setup");
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return "setup";
    }
}
