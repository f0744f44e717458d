/*
 * Advances a wheel's Scroller one step per message and scrolls the wheel by the change. It
 * re-sends the same message until the Scroller finishes.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.selravik.wheetalk.widget.wheel.WheelView;

public class WheelScrollHandler extends Handler {
    final WheelView wheel;

    public WheelScrollHandler(WheelView view) {
        super();
        wheel = view;
    }

    @Override
    public void handleMessage(Message msg) {
        WheelView.getScroller(wheel).computeScrollOffset();
        int currY = WheelView.getScroller(wheel).getCurrY();
        // Delta is the previous offset minus the new position, so 300 then 260 gives 40.
        int delta = WheelView.getScrollingOffset(wheel) - currY;
        WheelView.setScrollingOffset(wheel, currY);
        if (delta != 0) {
            WheelView.doScroll(wheel, delta);
        }

        // Check if it's being scrolled to the
        // end point or the target item
        if (Math.abs(currY - WheelView.getScroller(wheel).getFinalY()) < 1) {
            // Snaps to the final Y once within a pixel and stops the Scroller.
            currY = WheelView.getScroller(wheel).getFinalY();
            WheelView.getScroller(wheel).forceFinished(true);
        }
        // Once finished, message 0 clears the scroll state and any other code reports that
        // scrolling finished.
        if (!WheelView.getScroller(wheel).isFinished()) {
            WheelView.getHandler(wheel).sendEmptyMessage(msg.what);
        } else if (msg.what == 0) {
            WheelView.clearScrollState(wheel);
        } else {
            wheel.notifyScrollFinished();
        }
    }

}
