package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for doodle color picker.
 * It is used to consume touch events.
 */
class ConsumeTouchListener implements View.OnTouchListener {
    final ChatDoodleFragment doodleFragment;

    ConsumeTouchListener(ChatDoodleFragment fragment) {
        this.doodleFragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Always consumes the touch, so touches on the picker never reach the views behind it.
        return true;
    }
}
