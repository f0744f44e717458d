/*
 * Handles a choice in the report reasons popup. It dismisses the popup, shows a loading message
 * and ends the person_report analytics page. It then reports the profile's user by main name, with
 * the list position plus one as the reason, and passes the activity's event listener for the
 * reply.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.profile.ProfileActivity;

public class ProfileReportItemClickListener implements ReportReasonPopup.ItemClickListener {
	final ProfileActivity activity;
	final ReportReasonPopup dialog;
	
	public ProfileReportItemClickListener(ProfileActivity a, ReportReasonPopup l) {
		activity = a;
		dialog = l;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.dismiss();
        ProfileActivity.callShowMessage(activity, activity, R.string.profile_report_loading);
        AnalyticsUtil.onPageEnd("person_report");
        // Report reasons are numbered from 1
        AccountManager.getInstance().reportUser(ProfileActivity.getUser(activity).getMainName(), position + 1, null, ProfileActivity.getEventListener(activity));
	}
}
