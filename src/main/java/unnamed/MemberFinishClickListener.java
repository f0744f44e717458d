/*
 * Closes the group member screen when its throttled click fires.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.chat.groupchat.activity.GroupMemberActivity;

public class MemberFinishClickListener extends ThrottledClickListener {

    final GroupMemberActivity activity;

    public MemberFinishClickListener(GroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        this.activity.finish();
    }

}
