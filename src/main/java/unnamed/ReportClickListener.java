/*
 * On a throttled tap, retargets the shared intent to the report screen, adds the peer's main name
 * as the user to report, and starts it without waiting for a result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.chat.activity.ChatSettingsActivity;
import com.selravik.wheetalk.app.common.report.ReportActivity;

public class ReportClickListener extends ThrottledClickListener {
    final ChatSettingsActivity activity;
    final Intent intent;

    public ReportClickListener(ChatSettingsActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onThrottledClick(View v) {
        intent.setClass(ChatSettingsActivity.getContext(activity), ReportActivity.class);
        // The peer is identified by main name only; other extras already on the reused intent are
        // kept.
        intent.putExtra("intent_report_user_name", ChatSettingsActivity.getPeerUser(activity).getMainName());
        activity.startActivity(intent);
    }
}
