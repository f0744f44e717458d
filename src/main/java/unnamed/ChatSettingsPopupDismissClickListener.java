/*
 * Dismisses the chat settings activity's popup window on click. It implements the plain click
 * listener, not the throttled one, so every tap calls dismiss.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.chat.activity.ChatSettingsActivity;

public class ChatSettingsPopupDismissClickListener implements View.OnClickListener {
    final ChatSettingsActivity activity;

    public ChatSettingsPopupDismissClickListener(ChatSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChatSettingsActivity.getPopupWindow(activity).dismiss();
    }
}
