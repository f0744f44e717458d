package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Applied once to an activity's content view.
 */
public class ViewAdjuster {

    /**
     * Sets motion-event splitting on the group and every group inside it. With false, a second
     * finger cannot press another view while the first is down, so two buttons never fire
     * together.
     */
    public static void adjust(ViewGroup group, boolean splitMotionEvents) {
        group.setMotionEventSplittingEnabled(splitMotionEvents);
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                adjust((ViewGroup) child, splitMotionEvents);
            }
        }
    }
}
