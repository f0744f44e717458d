/*
 * Long-pressing the notice text marks it with longPressTag, which the group-name link then
 * consumes, and opens the delete-only menu.
 */
package unnamed;

import android.view.View;

class GroupNoticeTipLongClickListener implements View.OnLongClickListener {
	
	final GroupNoticeHolder owner;

	GroupNoticeTipLongClickListener(GroupNoticeHolder holder) {
		this.owner = holder;
	}

	@Override
	public boolean onLongClick(View view) {
		view.setTag(GroupNoticeHolder.longPressTag);
		owner.showMenuWithDelete(owner.view, owner.position, owner.message);
		return true;
	}
}
