/*
 * Shared helpers: a click-rate guard, touch-event logging and dp-to-pixel conversion.
 */
package unnamed;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.MotionEvent;

public class CommonUtils {
    /**
     * Shared by every caller, so taps anywhere count against each other.
     */
    private static long lastCallTime = 0L;
    /**
     * Every call resets the timestamp: with safeTime 200, calls at 0, 150 and 300 ms give false
     * (the first call), true, true.
     */
    public static synchronized boolean isRapidClick(long safeTime) {
        boolean is_rapid = ((System.currentTimeMillis() - lastCallTime) < safeTime);
        lastCallTime = System.currentTimeMillis();
        return is_rapid;
    }

    public static synchronized boolean isRapidClick() {
        return isRapidClick(200L);
    }

    /* 各种控件触摸事件日志记录函数   */
    public static void logMotionEvent(String which, MotionEvent e) {
        // getAction keeps pointer-index bits, so secondary-pointer events print as their raw
        // number.
        int type = e.getAction();
        String action = (type == MotionEvent.ACTION_DOWN) ? "DOWN" :
                        (type == MotionEvent.ACTION_MOVE) ? "MOVE" :
                        (type == MotionEvent.ACTION_UP) ? "UP" :
                        (type == MotionEvent.ACTION_CANCEL) ? "CANCEL" : "" + type;
        AppLogger.debug("CommonUtils", which + " " + action);
    }

    /**
     * Truncates: 1 dp at density 2.75 gives 2 px.
     */
    public static int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                                dp, Resources.getSystem().getDisplayMetrics());
    }
}
