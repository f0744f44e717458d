package unnamed;

import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.groupchat.activity.DeleteContactsToGroupActivity;

/**
 * Throttled delete button that asks for confirmation first.
 */
public class DeleteContactClickListener extends ThrottledClickListener {
    final DeleteContactsToGroupActivity activity;

    public DeleteContactClickListener(DeleteContactsToGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        // The prompt is the confirm string, then the selected count, then the trailing string.
        // With 3 selected, the count reads as "3" between the two.
        DeleteContactsToGroupActivity.showConfirmDialog(this.activity, this.activity.getString(R.string.group_chat_settings_delete_contact_confirm) + DeleteContactsToGroupActivity.getSelectedCount(this.activity) + this.activity.getString(R.string.group_chat_settings_delete_contact_confirm_relative), R.string.cancel, new DeleteCancelListener(this), R.string.group_chat_settings_delete_contact, new DeleteConfirmListener(this));
    }
}
