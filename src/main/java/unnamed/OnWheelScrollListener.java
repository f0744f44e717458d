/*
 * Callback pair for the start and end of a wheel's scrolling.
 */
package unnamed;

import com.selravik.wheetalk.widget.wheel.WheelView;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);


    void onScrollingFinished(WheelView wheel);
}
