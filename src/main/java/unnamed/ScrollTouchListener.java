package unnamed;

import android.view.MotionEvent;

/**
 * A list scroll listener that also sees the list's raw touches (LoadMoreListView hands them on).
 */
public interface ScrollTouchListener {
    void handleTouch(MotionEvent event);
}
