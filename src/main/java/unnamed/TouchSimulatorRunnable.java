/*
 * Sends touchFocusLayout a synthetic down event and then an up event at (-100, -100), outside the
 * view's bounds. onAfterCameraThread posts it for two device models. Each event uses the current
 * uptime as both its down time and its event time.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;

class TouchSimulatorRunnable implements Runnable {
    final ChatCameraFragment camera;

    TouchSimulatorRunnable(ChatCameraFragment chatCameraFragment) {
        camera = chatCameraFragment;
    }

    @Override
    public void run() {
        camera.touchFocusLayout.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, -100, -100, 0));
        camera.touchFocusLayout.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, -100, -100, 0));
    }
}
