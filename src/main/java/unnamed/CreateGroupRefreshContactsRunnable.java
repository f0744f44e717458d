package unnamed;

import com.selravik.wheetalk.app.chat.groupchat.activity.SelectContactsToCreateGroupActivity;

/**
 * Runnable that calls the activity's refreshAll, so that refresh can be handed to anything
 * accepting a Runnable, such as a handler post.
 */
public class CreateGroupRefreshContactsRunnable implements Runnable {
	final SelectContactsToCreateGroupActivity activity;

	public CreateGroupRefreshContactsRunnable(SelectContactsToCreateGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		SelectContactsToCreateGroupActivity.refreshAll(activity);
	}
}
