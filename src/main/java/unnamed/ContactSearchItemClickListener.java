/*
 * Toggles a contact's selection in the search results of the create-group flow. A tap does nothing
 * when the contact is already a group member, or, when there is no member list, when the contact
 * is the signed-in user. A tap that would add beyond the available count shows a toast instead.
 * Otherwise the row's checkbox flips, the activity's selection is updated and the chips are
 * redrawn.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.groupchat.activity.SearchContactToCreateActivity;

public class ContactSearchItemClickListener implements AdapterView.OnItemClickListener {

	final SearchContactToCreateActivity activity;

	public ContactSearchItemClickListener(SearchContactToCreateActivity activity) {
		this.activity = activity;
	}

    //Select or deselect a contact and update the header chips.
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The row must be a LinearLayout whose second child is a RelativeLayout holding the
        // CheckBox as its third child; any other row layout fails these casts.
        RelativeLayout itemView = (RelativeLayout) ((LinearLayout) view).getChildAt(1);
        // The row id, cast to int, indexes the contact list for this check, while the selection
        // update further down uses position.
        long userId = SearchContactToCreateActivity.getContacts(this.activity).get((int) id).getPeerId();
        boolean flag = true;
        // 已有群成员时，群成员不可选
        if (SearchContactToCreateActivity.getGroupMembers(this.activity) != null) {
            for (int i = 0, len = SearchContactToCreateActivity.getGroupMembers(this.activity).size(); i < len; i++) {
                if (userId == SearchContactToCreateActivity.getGroupMembers(this.activity).get(i).getPeerId()) {
                    flag = false;
                    break;
                }
            }
        } else { // 否则不可选择自己
            if (userId == AccountManager.getInstance().getUserId()) {
                flag = false;
            }
        }

        if (!flag) {
            return;
        }
        // 获取checkbox
        CheckBox checkBox = (CheckBox) itemView.getChildAt(2);
        // 得到checkbox状态
        boolean isChecked = checkBox.isChecked();
        // 如果当前checkbox是未选中状态 并且 选中数已达上限 提示用户
        if (!isChecked && SearchContactToCreateActivity.getSelectedCount(this.activity) >= SearchContactToCreateActivity.getAvailableCount(this.activity)) {
            // Only adding is capped: with 5 available and 5 selected, ticking a sixth contact
            // shows this toast and changes nothing, while unticking is always allowed.
            ToastUtils.showGrayToastRes(SearchContactToCreateActivity.getContext(this.activity),
                    R.string.create_group_max_number_of_member);
            return;
        }

        // 根据当前状态分别处理
        checkBox.setChecked(!isChecked);
        // The checkbox flips first, then the activity's selection changes, and the chips are
        // redrawn last so they show the new selection.
        SearchContactToCreateActivity.setContactSelected(this.activity,
                SearchContactToCreateActivity.getContacts(this.activity).get(position), !isChecked);
        // 刷新列表
        SearchContactToCreateActivity.drawSelectedChips(this.activity);
    }
}
