/*
 * Touch handler on the guide overlay. It hides the overlay on any touch and returns true, so the
 * event is consumed there.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class GuideTouchListener implements View.OnTouchListener {
    final ChatCameraFragment camera;

    GuideTouchListener(ChatCameraFragment chatCameraFragment) {
        camera = chatCameraFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        camera.guideLayout.setVisibility(View.GONE);
        return true;
    }
}
