package unnamed;

import android.app.Activity;

public class ActivityUtils {

    /**
     * Finishes without a window transition, for screens that a swipe has already moved away.
     */
    public static void finishActivity(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
