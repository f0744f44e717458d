package unnamed;

import android.os.StrictMode;

/**
 * <pre>
 * 严格模式相关工具类
 *
 * </pre>
 */
public class StrictModeUtils {

    /**
     * enable开发模式下的严格模式
     */
    public static void enableStrictModeDefaults() {
        // Detects all violations on this thread and in the VM, and only logs them.
        StrictMode.enableDefaults();// 启用开发模式下的严格模式
    }
}
