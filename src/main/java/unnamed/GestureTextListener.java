/*
 * Adapts GestureDetector callbacks for one GestureTextView, turning single taps and horizontal
 * flings into calls on the view's gesture listener. That listener is fetched anew on each event
 * and skipped when null. Every boolean callback returns false to the detector.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.selravik.wheetalk.widget.GestureTextView;

public class GestureTextListener implements GestureDetector.OnGestureListener{
    final GestureTextView gestureTextView;

    public GestureTextListener(GestureTextView gestureTextView){
        this.gestureTextView = gestureTextView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (GestureTextView.getOnGestureListener(gestureTextView) != null) {
            GestureTextView.getOnGestureListener(gestureTextView).onSingleTap(gestureTextView);
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The detector may deliver a null start event, and then no direction can be measured.
        if (e1 == null) {
            return false;
        }
        // Only X displacement counts: with a threshold of 100, moving from x=50 to x=200 (150)
        // reports a right fling, 200 to 50 a left one, and 50 to 120 neither.
        if (e2.getX() - e1.getX() > GestureTextView.getFlingThreshold(gestureTextView)) {
            if (GestureTextView.getOnGestureListener(gestureTextView) != null) {
                GestureTextView.getOnGestureListener(gestureTextView).onFlingRight(gestureTextView);
            }
        } else if (e1.getX() - e2.getX() > GestureTextView.getFlingThreshold(gestureTextView)) {
            if (GestureTextView.getOnGestureListener(gestureTextView) != null) {
                GestureTextView.getOnGestureListener(gestureTextView).onFlingLeft(gestureTextView);
            }
        }
        return false;
    }
}
