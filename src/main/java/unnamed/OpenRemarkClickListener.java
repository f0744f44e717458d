/*
 * Profile click handler that opens the remark editor prefilled with the user's remark or nickname,
 * then dismisses the friend edit popup.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.selravik.wheetalk.app.profile.ModifyRemarkActivity;
import com.selravik.wheetalk.app.profile.ProfileActivity;

public class OpenRemarkClickListener implements View.OnClickListener {
	final ProfileActivity activity;
	
	public OpenRemarkClickListener(ProfileActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(ProfileActivity.getContext(activity), ModifyRemarkActivity.class);
		String remark = ProfileActivity.getUser(activity).getRemark();
		// A null or empty remark falls back to the nickname.
		remark = TextUtils.isEmpty(remark) ? ProfileActivity.getUser(activity).getNickName() : remark;
		intent.putExtra("intent_remark", remark);
		// Request code 100 marks this result; the editor returns the edited text under
		// intent_remark.
		activity.startActivityForResult(intent, 100);
		ProfileActivity.getFriendEditPopup(activity).dismiss();
	}
}
