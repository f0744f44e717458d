package unnamed;

import android.content.pm.PackageManager;

/**
 * Package queries.
 */
public class PackageUtil {
    public static boolean isInstalled(String packageName) {
        try {
            AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
