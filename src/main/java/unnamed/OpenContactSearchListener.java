/*
 * Opens SearchContactToCreateActivity for a result and passes it the contacts, the current
 * selection and the group members as extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.chat.groupchat.activity.InviteContactsToGroupActivity;
import com.selravik.wheetalk.app.chat.groupchat.activity.SearchContactToCreateActivity;

import java.io.Serializable;

/**
 * Opens the member-search screen (launched as intent to get a result back).
 */
public class OpenContactSearchListener extends ThrottledClickListener {

	final InviteContactsToGroupActivity activity;

	public OpenContactSearchListener(InviteContactsToGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onThrottledClick(View v) {
		Intent intent = new Intent(InviteContactsToGroupActivity.getContext(this.activity),
				SearchContactToCreateActivity.class);

		// Each cast fails at runtime unless the list object is Serializable, and its elements must
		// be serializable as well for the extras to be written.
		intent.putExtra("intent_contacts",
				(Serializable) InviteContactsToGroupActivity.getContacts(this.activity));
		intent.putExtra("intent_selected_contacts",
				(Serializable) InviteContactsToGroupActivity.getSelectedContacts(this.activity));
		intent.putExtra("intent_group_member",
				(Serializable) InviteContactsToGroupActivity.getGroupMembers(this.activity));

		// Request code 1050 is the value the activity's result handling has to match.
		this.activity.startActivityForResult(intent, 1050);
	}
}
