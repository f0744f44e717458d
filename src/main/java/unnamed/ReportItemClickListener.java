/*
 * Handles a pick in the report reason popup. It dismisses the popup, and with no network it shows
 * a gray error toast and stops. Otherwise it shows a progress dialog, ends the person_report
 * analytics page and sends a report for the peer's main name. The result goes to the activity's
 * report callback.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.app.chat.activity.ChatActivity;

public class ReportItemClickListener implements ReportReasonPopup.ItemClickListener
{
    final ChatActivity activity;
    
    public ReportItemClickListener(final ChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        ChatActivity.getReportPopup(this.activity).dismiss();
        if (!NetworkUtil.isNetworkAvailable(ChatActivity.getChatContext(this.activity))) {
            ToastUtils.showGrayToast(ApplicationContext.getInstance(), ChatActivity.getChatContext(this.activity).getString(R.string.chat_record_network_error));
        }
        else {
            ChatActivity.showProgress(this.activity, ChatActivity.getChatContext(this.activity), R.string.profile_report_loading);
            // The analytics page is ended only when a report is actually sent, not on the offline
            // path.
            AnalyticsUtil.onPageEnd("person_report");
            // report reasons are 1-based on the server side
            AccountManager.getInstance().reportUser(ChatActivity.getPeerUser(this.activity).getMainName(), position + 1, true, null, ChatActivity.getReportCallback(this.activity));
        }
    }
}
