/*
 * Touch listener for the send icon container, installed by TouchListenerSetter. While the input
 * bar is in the NORMAL state it consumes every touch event, and on action 0
 * (MotionEvent.ACTION_DOWN) it starts doodle mode. In any other state it returns false so the view
 * handles the touch in its usual way.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.selravik.wheetalk.app.broastcastchat.activity.BroadcastChatActivity;
import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatInputBar;

class InputBarTouchListener implements View.OnTouchListener {
    final TouchListenerSetter owner;

    InputBarTouchListener(TouchListenerSetter setter) {
        this.owner = setter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;
        if (BroadcastChatActivity.getInputBoard(this.owner.host).getInputBar().getCurrentState() == BroadcastChatInputBar.BarState.NORMAL) {
            int eventAction = event.getAction();
            if (eventAction == 0) {
                BroadcastChatActivity.getInputBoard(this.owner.host).removeCallbacks(null);
                BroadcastChatActivity.getGetInputView(this.owner.host).removeCallbacks(null);
                // Doodle starts on the press itself, not on release, and only after
                // removeCallbacks has been called on both the board and the get-input view.
                BroadcastChatActivity.getInputBoard(this.owner.host).startDoodle();
            }
            consumed = true;
        }
        return consumed;
    }
}
