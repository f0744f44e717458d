/*
 * Runnable that installs InputBarTouchListener on the send icon container. The listener reaches
 * BroadcastChatActivity through this object's host field.
 */
package unnamed;

import com.selravik.wheetalk.app.broastcastchat.activity.BroadcastChatActivity;

public class TouchListenerSetter implements Runnable {
    final BroadcastChatActivity host;

    public TouchListenerSetter(BroadcastChatActivity activity) {
        this.host = activity;
    }

    @Override
    public void run() {
        BroadcastChatActivity.getSendIconContainer(this.host).setOnTouchListener(new InputBarTouchListener(this));
    }
}
