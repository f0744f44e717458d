/*
 * Throttled click handler for the cancel control of the group-creation screen; it finishes that
 * activity without creating a group.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.chat.groupchat.activity.SelectContactsToCreateGroupActivity;

public class CreateGroupCancelClickListener extends ThrottledClickListener {
    final SelectContactsToCreateGroupActivity activity;

    public CreateGroupCancelClickListener(SelectContactsToCreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        activity.finish();
    }
}
