/*
 * Turns touch gestures on a WheelView into scrolling. A down stops an active scroll, a drag
 * scrolls directly, and a fling starts the wheel's Scroller within bounds.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.selravik.wheetalk.widget.wheel.WheelView;

public class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WheelView wheel;

    public WheelGestureListener(WheelView view) {
        super();
        this.wheel = view;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (WheelView.isScrolling(wheel)) {
            WheelView.getScroller(wheel).forceFinished(true);
            WheelView.stopScrolling(wheel);
            return true;
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        WheelView.cancelFling(wheel);
        // distanceY is the previous position minus the current one, so it is negated to move with
        // the finger.
        WheelView.doScroll(wheel, (int) -distanceY);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Use the fact the Scroller is using currY as "top" position
        WheelView.setScrollingOffset(wheel, WheelView.getCurrentItem(wheel) * WheelView.getItemHeight(wheel) + WheelView.getScrollBaseOffset(wheel));

        // Cyclic wheels get an effectively unbounded range. Otherwise the range is item count
        // times item height, for example 0 to 480 for 12 items of 40 px.
        int maxY = wheel.cyclic ? Integer.MAX_VALUE : WheelView.getAdapter(wheel).getItemsCount() * WheelView.getItemHeight(wheel);
        int minY = wheel.cyclic ? -maxY : 0;

        // Velocity is negated to match the offset direction, and halving it shortens the fling.
        WheelView.getScroller(wheel).fling(0, WheelView.getScrollingOffset(wheel), 0, (int) -velocityY / 2, 0, 0, minY, maxY);

        WheelView.setScrollingState(wheel, 0);
        return true;
    }
}
