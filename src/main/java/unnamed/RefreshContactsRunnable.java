/*
 * Runnable that calls refreshSelectionUi on the invite screen on whichever thread executes it.
 */
package unnamed;

import com.selravik.wheetalk.app.chat.groupchat.activity.InviteContactsToGroupActivity;

public class RefreshContactsRunnable implements Runnable {

	final InviteContactsToGroupActivity activity;

	public RefreshContactsRunnable(InviteContactsToGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		InviteContactsToGroupActivity.refreshSelectionUi(this.activity);
	}
}
