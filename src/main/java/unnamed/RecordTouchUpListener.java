package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for handling touch events when touch up.
 * It is used in "Press & hold to record" operation.
 */
class RecordTouchUpListener implements View.OnTouchListener {
    final  ChatCameraFragment fragment;

    RecordTouchUpListener(ChatCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Release and cancel both end a press-and-hold recording, so the recording also stops when
        // the gesture is cancelled.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP
                || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            if (HighChatPreferences.getCameraType(AccountManager.getInstance().getUsername()) != 0) {
                return false;
            }
            if (!fragment.shooting) {
                return false;
            }

            // Ignore rapid clicks.
            if (CommonUtils.isRapidClick()) {
                return false;
            }

            fragment.finishRecording();
        }
        // Returns false so the view still receives the event for its own click handling.
        return false;
    }
}
