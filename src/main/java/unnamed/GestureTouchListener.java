/*
 * Routes camera preview touches: two or more pointers go to zoom, and a single pointer goes to the
 * gesture detector.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for handling touch-related gestures.
 */
class GestureTouchListener implements View.OnTouchListener {
    final ChatCameraFragment fragment;

    GestureTouchListener(ChatCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // When the last finger lifts, the fragment's multi-touch counter is reset.
            fragment.multiTouchCount = 0;
        }

        // ACTION_DOWN always has one pointer, so it reaches the detector; the zoom path returns
        // false.
        if (motionEvent.getPointerCount() > 1) {
            fragment.onTouchZoom(motionEvent);
        } else {
            return fragment.gestureDetector.onTouchEvent(motionEvent);
        }

        return false;
    }
}
