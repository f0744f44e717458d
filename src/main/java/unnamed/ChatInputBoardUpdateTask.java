package unnamed;

import com.selravik.wheetalk.app.broastcastchat.activity.BroadcastChatActivity;
import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatInputBoard;

public class ChatInputBoardUpdateTask implements Runnable {
    final BroadcastChatActivity host;

    public ChatInputBoardUpdateTask(BroadcastChatActivity activity) {
        this.host = activity;
    }

    @Override
    public void run() {
        BroadcastChatInputBoard.showSoftInput(BroadcastChatActivity.getInputEditText(this.host));
    }
}
