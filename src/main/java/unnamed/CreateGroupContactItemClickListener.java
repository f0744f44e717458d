/*
 * Toggles a contact's selection when a row of the group-creation list is tapped. It finds the
 * check box by child index, ignores the logged-in user's row, and blocks new picks at the limit
 * from ReportSpamManager. It then reports the change to the activity and redraws the selected
 * views.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prirara.msg.db.entity.UserEntity;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.groupchat.activity.SelectContactsToCreateGroupActivity;

public class CreateGroupContactItemClickListener implements AdapterView.OnItemClickListener {

	final SelectContactsToCreateGroupActivity activity;

	public CreateGroupContactItemClickListener(SelectContactsToCreateGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LinearLayout rowLayout = (LinearLayout) view;
		RelativeLayout contentLayout = (RelativeLayout) rowLayout.getChildAt(1);
		UserEntity userEntity = (UserEntity) SelectContactsToCreateGroupActivity.getAllUsers(activity).get((int) id);
		long peerId = userEntity.getPeerId();
		if (peerId == AccountManager.getInstance().getUserId())
			return;
		// The check box must stay the third child of the row's second child, because both are
		// found by index.
		CheckBox checkBox = (CheckBox) contentLayout.getChildAt(2);
		boolean before = checkBox.isChecked();
		// Only adding is capped: with a limit of 20 and 20 already selected, checking a new box
		// shows a toast, while unchecking still works.
		if (!before && SelectContactsToCreateGroupActivity.getSelectedCount(activity) >= ReportSpamManager.getInstance().getMaxMemberCount()) {
			ToastUtils.showGrayToastRes(SelectContactsToCreateGroupActivity.getContext(activity), R.string.create_group_max_number_of_member);
			return;
		}
		checkBox.setChecked(!before);
		boolean current = !before;
		// Outside my-group mode the list position is one ahead of the user index, so position 3
		// reads entry 2.
		int index = SelectContactsToCreateGroupActivity.isFromMyGroup(activity)
				? position : position - 1;
		UserEntity entity = (UserEntity) SelectContactsToCreateGroupActivity.getAllUsers(activity).get(index);
		SelectContactsToCreateGroupActivity.onUserSelectionChanged(activity, entity, current);
		SelectContactsToCreateGroupActivity.refreshSelectedViews(activity);
	}
}
