/*
 * Checks by exact fully qualified class name whether a service is among those ActivityManager
 * reports as running, scanning the whole returned list since the limit is Integer.MAX_VALUE.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

/**
 * service 工具类
 */
public final class ServiceUtils {

    /**
     * 是否有service已经运行
     *
     * @param context 上下文
     * @param service service的完整类名
     * @return 正在运行则返回true
     */
    public static boolean isServiceRunning(Context context, String service) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
