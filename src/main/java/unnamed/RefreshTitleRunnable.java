package unnamed;

import com.selravik.wheetalk.app.chat.activity.ChatActivity;

/**
 * When run, refreshes the chat's countdown title using the session subtype read at that moment,
 * not at construction.
 */
public class RefreshTitleRunnable implements Runnable {
        final ChatActivity activity;

        public RefreshTitleRunnable(ChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            ChatActivity.refreshCountdownTitle(activity, ChatActivity.getSessionSubType(activity));
        }
    }
