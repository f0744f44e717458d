/*
 * Closes the invite-contacts screen when onThrottledClick runs; the activity is finished without a
 * result being set here.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.chat.groupchat.activity.InviteContactsToGroupActivity;

/**
 * Closes this activity.
 */
public class FinishActivityListener extends ThrottledClickListener {

	final InviteContactsToGroupActivity activity;

	public FinishActivityListener(InviteContactsToGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onThrottledClick(View v) {
		this.activity.finish();
	}
}
