package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.chat.groupchat.activity.DeleteContactsToGroupActivity;

/**
 * Throttled close of the delete-members screen.
 */
public class CloseDeleteContactsListener extends ThrottledClickListener {
    final DeleteContactsToGroupActivity activity;

    public CloseDeleteContactsListener(DeleteContactsToGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        this.activity.finish();
    }
}
