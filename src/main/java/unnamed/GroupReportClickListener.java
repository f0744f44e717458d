package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatSettingsActivity;
import com.selravik.wheetalk.app.common.report.ReportActivity;

public class GroupReportClickListener extends ThrottledClickListener {

    final GroupChatSettingsActivity activity;
    final Intent intent;

    public GroupReportClickListener(GroupChatSettingsActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onThrottledClick(View v) {
        // The shared intent is retargeted here. startActivity is used, so no result comes back.
        this.intent.setClass(GroupChatSettingsActivity.getContext(this.activity), ReportActivity.class);
        this.intent.putExtra("intent_group_id", GroupChatSettingsActivity.getGroup(this.activity).getGroupId());
        this.activity.startActivity(this.intent);
    }

}
