/*
 * Throttled click handler that opens SearchContactToCreateActivity from the group-creation screen,
 * passing the full contact list and the current selection as extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.chat.groupchat.activity.SearchContactToCreateActivity;
import com.selravik.wheetalk.app.chat.groupchat.activity.SelectContactsToCreateGroupActivity;

import java.io.Serializable;

public class ContactSearchClickListener extends ThrottledClickListener {

	final SelectContactsToCreateGroupActivity activity;

	public ContactSearchClickListener(SelectContactsToCreateGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onThrottledClick(View view) {
		Intent intent = new Intent(SelectContactsToCreateGroupActivity.getContext(activity),
								   SearchContactToCreateActivity.class);
		// Both casts need the lists returned by the activity to be Serializable at runtime, or
		// they throw ClassCastException.
		intent.putExtra("intent_contacts",
						(Serializable) SelectContactsToCreateGroupActivity.getAllUsers(activity));
		intent.putExtra("intent_selected_contacts",
						(Serializable) SelectContactsToCreateGroupActivity.getSelectedUsers(activity));
		// Started for a result, so the activity gets request code 1050 back in onActivityResult
		// when the search screen finishes.
		activity.startActivityForResult(intent, 1050);
	}
}
