/*
 * On a throttled tap, reuses the intent passed in at construction to open the remark editor for
 * the chat peer. It supplies the current remark, or the nickname when there is none, and starts
 * for a result with request code 950.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.selravik.wheetalk.app.chat.activity.ChatSettingsActivity;
import com.selravik.wheetalk.app.profile.ModifyRemarkActivity;

public class ModifyRemarkClickListener extends ThrottledClickListener {
    final ChatSettingsActivity activity;
    final Intent intent;

    public ModifyRemarkClickListener(ChatSettingsActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onThrottledClick(View v) {
        intent.setClass(ChatSettingsActivity.getContext(activity), ModifyRemarkActivity.class);
        String remark = ChatSettingsActivity.getPeerUser(activity).getRemark();
        // TextUtils.isEmpty treats null and "" alike, so in both cases the nickname becomes the
        // starting text.
        if (TextUtils.isEmpty(remark)) {
            remark = ChatSettingsActivity.getPeerUser(activity).getNickName();
        }
        intent.putExtra("intent_remark",remark);
        activity.startActivityForResult(intent, 950);
    }
}
