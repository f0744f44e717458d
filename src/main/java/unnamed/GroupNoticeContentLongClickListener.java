/*
 * Long-pressing a notice's content container opens the holder's delete-only menu, anchored on the
 * holder's view, for the bound message.
 */
package unnamed;

import android.view.View;

class GroupNoticeContentLongClickListener implements View.OnLongClickListener {
	
	final GroupNoticeHolder owner;

	GroupNoticeContentLongClickListener(GroupNoticeHolder holder) {
		this.owner = holder;
	}

	@Override
	public boolean onLongClick(View view) {
		owner.showMenuWithDelete(owner.view, owner.position, owner.message);
		return true;
	}
}
