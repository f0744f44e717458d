/*
 * Touch listener that feeds each event to a GestureDetector. It turns the gestures the detector
 * recognizes into hooks for swipes in four directions, single tap, double tap and long press. The
 * hooks are empty here, and subclasses override the ones they need. onTouch returns the detector's
 * result.
 */
package unnamed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeGestureTouchListener implements View.OnTouchListener {

    private GestureDetector gestureDetector;

    public SwipeGestureTouchListener(Context ctx) {
        gestureDetector = new GestureDetector(ctx, new GestureListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeUp() {
    }

    public void onSwipeDown() {
    }

    public void onSingleTap() {
    }

    public void onDoubleTapped() {
    }

    public void onLongPressed() {
    }

    final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {

            // Returning true for the down event makes onTouch report it as consumed, so the view
            // keeps receiving the rest of the gesture.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The single-tap hook fires on finger up, so the first tap of a double tap also
            // triggers onSingleTap.
            onSingleTap();
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            onDoubleTapped();
            return super.onDoubleTap(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            onLongPressed();
            super.onLongPress(e);
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            // The first event can be null, and then the fling is ignored.
            if (event1 == null) {
                return false;
            }
	        float diffY = event2.getY() - event1.getY();
            float diffX = event2.getX() - event1.getX();
            // The axis with the larger distance decides the direction, and both distance and
            // velocity on it must exceed 100. Example: dx -150, dy 40, velocityX -800 gives
            // onSwipeLeft.
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                    if (diffX > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                }
            }
            else if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) {
	            if (diffY > 0) {
                    onSwipeDown();
                } else {
                    onSwipeUp();
                }
            }

            // Returns false even after a swipe, so the fling is never reported as consumed.
            return false;
        }
    }
}
