/*
 * On a throttled tap of the anonymity time tip, shows a gray toast about the chat's time limit,
 * but only while the chat is anonymous and its countdown is running; otherwise the tap does
 * nothing.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.activity.ChatActivity;

public class AnonymityTimeTipClickListener extends ThrottledClickListener {
    final ChatActivity activity;

    public AnonymityTimeTipClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        if (ChatActivity.isAnonymityChat(activity) && ChatActivity.isCountdownActive(activity)) {
            ToastUtils.showGrayToastRes(ChatActivity.getChatContext(activity), R.string.anonymity_chat_time_tip);
        }
    }
}
