/*
 * Layout listener that measures the input board once per reset of the activity's keyboard-shown
 * flag. While the flag is false, it passes the board's bottom and the input bar's height to
 * setBottemHeigh and then sets the flag to true, so later layout passes skip the measurement.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.selravik.wheetalk.app.broastcastchat.activity.BroadcastChatActivity;

public class InputBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BroadcastChatActivity host;

    public InputBarLayoutListener(BroadcastChatActivity activity) {
        this.host = activity;
    }

    @Override
    public void onGlobalLayout() {
        if (!BroadcastChatActivity.isKeyboardShown(this.host)) {
            int viewHeight = BroadcastChatActivity.getInputBoard(this.host).getBottom();
            int inputBarHeight = BroadcastChatActivity.getInputBoard(this.host).getInputBar().getHeight();
            BroadcastChatActivity.getInputBoard(this.host).setBottemHeigh(viewHeight, inputBarHeight);
            BroadcastChatActivity.setKeyboardShown(this.host, true);
        }
    }
}
