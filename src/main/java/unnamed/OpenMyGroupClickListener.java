/*
 * Throttled click handler that opens MyGroupActivity from the group-creation screen with the extra
 * intent_from_create_group set to true.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.chat.groupchat.activity.MyGroupActivity;
import com.selravik.wheetalk.app.chat.groupchat.activity.SelectContactsToCreateGroupActivity;

public class OpenMyGroupClickListener extends ThrottledClickListener {

	final SelectContactsToCreateGroupActivity activity;

	public OpenMyGroupClickListener(SelectContactsToCreateGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onThrottledClick(View view) {
		Intent intent = new Intent(SelectContactsToCreateGroupActivity.getContext(activity),
								   MyGroupActivity.class);
		// CLEAR_TOP together with SINGLE_TOP reuses an existing MyGroupActivity in the task and
		// clears the activities above it, instead of stacking a second copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
						Intent.FLAG_ACTIVITY_NEW_TASK |
						Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra(
				"intent_from_create_group",
				true
		);
		activity.startActivity(intent);
	}
}
