/*
 * On a throttled tap, asks the chat settings activity to show its popup and passes the tapped view
 * along.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.chat.activity.ChatSettingsActivity;

public class ChatSettingsAvatarClickListener extends ThrottledClickListener {
    final ChatSettingsActivity activity;

    public ChatSettingsAvatarClickListener(ChatSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        ChatSettingsActivity.showPopup(activity,v);
    }
}
