/*
 * When run, shows a gray toast telling the user that a message could not be sent because the chat
 * session has expired.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.activity.ChatActivity;

public class SessionExpiredTipRunnable implements Runnable {
        final ChatActivity activity;

        public SessionExpiredTipRunnable(ChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            ToastUtils.showGrayToastRes(ChatActivity.getChatContext(activity), R.string.msg_send_error_session_expired);
        }
    }
