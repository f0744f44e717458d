/*
 * Queries the primary external storage: its root path with a trailing separator, whether it is
 * mounted, and how many bytes are free. hasEnoughStorage builds on the free-space figure and warns
 * the user with a toast when it is too low.
 */
package unnamed;

import android.os.Environment;
import android.os.StatFs;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;

import java.io.File;

/**
 * <pre>
 * 存储相关工具
 *  </pre>
 */
public class StorageUtils {
    /**
     * 获取外部存储根目录
     *
     * @return 根目录
     */
    public static String getExternalStoragePath() {
        String result = Environment.getExternalStorageDirectory().getAbsolutePath().toString();
        if (!result.endsWith(File.separator)) {
            result = result + File.separator;
        }
        return result;
    }

    /**
     * 外部存储是否已mount
     *
     * @return true or false
     */
    public static boolean isExternalStorageMounted() {
        return "mounted".equalsIgnoreCase(Environment.getExternalStorageState());
    }

    /**
     * 外部存储是否正常
     *
     * @return true or false
     */
    public static boolean isExternalStorageAvailable() {
        String storageState = Environment.getExternalStorageState();
        // Unlike isExternalStorageMounted, a read-only mount also counts as available.
        return (storageState.equals(Environment.MEDIA_MOUNTED) || storageState.equals(Environment.MEDIA_MOUNTED_READ_ONLY));
    }

    /**
     * 取剩余可用空间
     *
     * @return 字节大小
     */
    public static long getExternalStorageAvailableSize() {
        String path = Environment.getExternalStorageDirectory().toString();
        long result = 0;
        try {
            StatFs statFs = new StatFs(path);
            long availableBlocks = statFs.getAvailableBlocks();
            long blocSize = statFs.getBlockSize();
            // Free bytes are available blocks times block size, both held as long; a
            // RuntimeException from StatFs leaves the result at 0.
            result = availableBlocks * blocSize;
        } catch (RuntimeException ignored) {
            // ignore it
        }

        return result;
    }

    /**
     * 是否有足够的存储空间
     *
     * @return boolean 有则返回true，否则返回false
     */
    public static boolean hasEnoughStorage() {
        long externalStorageSize = getExternalStorageAvailableSize();
        // 10485760 bytes is 10 MB; a failed size lookup reports 0 and therefore also shows the
        // toast and returns false.
        if (externalStorageSize <= 10485760L) {
            ToastUtils.showGrayToastRes(ApplicationContext.getInstance(), R.string.less_storage_size);
            return false;
        }
        return true;
    }

}
