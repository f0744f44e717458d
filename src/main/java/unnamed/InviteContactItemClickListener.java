/*
 * Toggles a contact's selection on the invite-to-group list. Taps on contacts who are already
 * group members are ignored, and adding beyond the available count shows a toast. Otherwise the
 * row's checkbox flips, the activity's selection changes and the selection UI is refreshed.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prirara.msg.db.entity.UserEntity;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.groupchat.activity.InviteContactsToGroupActivity;

/**
 * Handles taps on the list row: toggles the row's checkbox, adds/removes the
 * contact from the selection and refreshes the selection UI.
 */
public class InviteContactItemClickListener implements AdapterView.OnItemClickListener {

	private final InviteContactsToGroupActivity activity;

	public InviteContactItemClickListener(InviteContactsToGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Requires a LinearLayout row whose second child is a RelativeLayout with the CheckBox at
		// index 2; other row layouts fail these casts.
		RelativeLayout itemView = (RelativeLayout) ((LinearLayout) view).getChildAt(1);
		// 已是群成员的联系人不处理
		long userId = InviteContactsToGroupActivity.getContacts(this.activity)
				.get((int) id).getPeerId();
		boolean flag = true;
		// Linear scan of the member list by peer id; unlike the search screen there is no null
		// check, so a null member list throws here.
		for (int i = 0, len = InviteContactsToGroupActivity
				.getGroupMembers(activity).size(); i < len; i++) {
			if (userId == InviteContactsToGroupActivity
					.getGroupMembers(activity).get(i).getPeerId()) {
				flag = false;
				break;
			}
		}
		if (!flag) {
			return;
		}
		// 获取checkbox
		CheckBox checkBox = (CheckBox) itemView.getChildAt(2);
		// 得到checkbox状态
		boolean curState = checkBox.isChecked();
		// 如果当前checkbox是未选中状态 并且 选中数已达上限 提示用户
		if (!curState
				&& InviteContactsToGroupActivity
						.getSelectedCount(this.activity) >= InviteContactsToGroupActivity
						.getAvailableCount(this.activity)) {
			// Reached only when adding: with 3 available and 3 selected, a fourth tick shows this
			// toast and leaves the checkbox as it was.
			ToastUtils.showGrayToastRes(InviteContactsToGroupActivity
					.getContext(this.activity),
					R.string.create_group_max_number_of_member);
			return;
		}

		// 根据当前状态分别处理
		checkBox.setChecked(!curState);
		InviteContactsToGroupActivity.setContactSelected(activity,
				InviteContactsToGroupActivity.getContacts(this.activity).get(position),
				!curState);

		// 刷新列表
		InviteContactsToGroupActivity.refreshSelectionUi(activity);
	}

}
