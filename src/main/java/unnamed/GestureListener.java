/*
 * Gesture callbacks for a magic view that turn horizontal flings and single taps into calls on the
 * view's gesture listener. That listener may be null and is checked before each call. A fling
 * counts only when its horizontal travel exceeds its vertical travel. Rightward travel past the
 * touch slop calls onPrepared, leftward travel calls onReleased, and any horizontal fling then
 * calls onRefreshed. A single tap calls onUpdated. Every method that returns a value returns
 * false.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.selravik.effects.doodle.widget.MagicGLSurfaceView;

public class GestureListener implements GestureDetector.OnGestureListener {
    final MagicGLSurfaceView view;

    public GestureListener(MagicGLSurfaceView view) {
        this.view = view;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e2 == null || e1 == null) {
            return false;
        }

        float deltaX = Math.abs(e2.getX() - e1.getX());
        float deltaY = Math.abs(e2.getY() - e1.getY());

        if (deltaY < deltaX) {
            // Example: with a slop of 10, a fling from x=100 to x=140 with dy 5 calls onPrepared
            // and then onRefreshed. A fling from 100 to 105 calls only onRefreshed.
            if ((e2.getX() - e1.getX()) > MagicGLSurfaceView.getTouchSlop(view)) {//向右划
                if (MagicGLSurfaceView.getGuesterListener(view) != null) {
                    MagicGLSurfaceView.getGuesterListener(view).onPrepared(view);
                }
            } else if ((e1.getX() - e2.getX()) > MagicGLSurfaceView.getTouchSlop(view)) {
                // 向左划
                if (MagicGLSurfaceView.getGuesterListener(view) != null) {
                    MagicGLSurfaceView.getGuesterListener(view).onReleased(view);
                }
            }

            if (MagicGLSurfaceView.getGuesterListener(view) != null) {
                MagicGLSurfaceView.getGuesterListener(view).onRefreshed(view);
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        if (MagicGLSurfaceView.getGuesterListener(view) != null) {
            MagicGLSurfaceView.getGuesterListener(view).onUpdated(view);
        }
        return false;
    }
}
