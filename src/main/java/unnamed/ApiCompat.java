package unnamed;

import android.os.Build;

/**
 * Platform features by API level.
 */
public class ApiCompat {
    public static final boolean hasTextureView = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
}
