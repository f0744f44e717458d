/*
 * When run, shows a gray toast telling the user that a message could not be sent because of
 * blocking, in the chat's context.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.activity.ChatActivity;

public class BlockedTipRunnable implements Runnable {
        final ChatActivity activity;

        public BlockedTipRunnable(ChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            ToastUtils.showGrayToastRes(ChatActivity.getChatContext(activity), R.string.msg_send_error_block_tip);
        }
    }
