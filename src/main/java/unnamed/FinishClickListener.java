/*
 * Finishes the chat activity on any click. It is not throttled, so each click calls finish.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.chat.activity.ChatActivity;

public class FinishClickListener implements View.OnClickListener {
    final ChatActivity activity;

    public FinishClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
