package unnamed;

import android.view.View;

class PageLongClickListener implements View.OnLongClickListener {
	
	final GroupNoticeHolder owner;

	PageLongClickListener(GroupNoticeHolder holder) {
		this.owner = holder;
	}

	@Override
	public boolean onLongClick(View view) {
		// Returning true consumes the press, so no click follows it.
		owner.showMenuWithDelete(owner.view, owner.position, owner.message);
		return true;
	}
}
