package unnamed;

import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatSettingsActivity;

public class GroupCleanRecordClickListener extends ThrottledClickListener {

    final GroupChatSettingsActivity activity;

    public GroupCleanRecordClickListener(GroupChatSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        // Nothing is cleared here. Only the confirm click in GroupCleanRecordConfirmListener, bound
        // to the top bar, deletes records.
        GroupChatSettingsActivity.showConfirmDialog(this.activity,
                R.string.chat_slide_bar_clean_record_title,
                R.string.chat_slide_bar_clean_record_confirm, new GroupCleanRecordConfirmListener(this));
    }

}
