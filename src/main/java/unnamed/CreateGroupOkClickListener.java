/*
 * Throttled confirm handler that acts on the number of selected users. With one, it opens a direct
 * chat. With two, it opens a chat with the one whose main name is not the account username. With
 * three or more, it shows a loading dialog and asks IMGroupManager to create the group.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.imservice.manager.IMGroupManager;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.groupchat.activity.SelectContactsToCreateGroupActivity;

public class CreateGroupOkClickListener extends ThrottledClickListener {

	final SelectContactsToCreateGroupActivity activity;

	public CreateGroupOkClickListener(SelectContactsToCreateGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onThrottledClick(View view) {
		int count = SelectContactsToCreateGroupActivity.getSelectedUsers(activity).size();
		if (count == 1) {
			UserEntity entity = (UserEntity) SelectContactsToCreateGroupActivity.getSelectedUsers(activity).get(0);
			SelectContactsToCreateGroupActivity.openChat(activity, entity);
		} else if (count == 2) {
			UserEntity entity = null;
			// The loop keeps the last entry whose main name differs from the account username, so
			// [self, B] picks B.
			for (int i = 0; i < count; ++ i) {
				if (!((UserEntity) SelectContactsToCreateGroupActivity.getSelectedUsers(activity).get(i)).getMainName().equals(AccountManager.getInstance().getUsername()))
					entity = (UserEntity) SelectContactsToCreateGroupActivity.getSelectedUsers(activity).get(i);
			}
			SelectContactsToCreateGroupActivity.openChat(activity, entity);
		} else if (count >= 3) {
			SelectContactsToCreateGroupActivity.showLoadingDialog(
					activity,
					SelectContactsToCreateGroupActivity.getContext(activity),
					R.string.create_group_name_loading
			);
			IMGroupManager.instance().createGroup(SelectContactsToCreateGroupActivity.getSelectedUsers(activity));
		} else {
			Assert.fail("It should not here");
		}
	}
}
