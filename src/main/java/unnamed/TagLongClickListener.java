package unnamed;

import android.view.View;

class TagLongClickListener implements View.OnLongClickListener {
	
	final GroupNoticeHolder owner;

	TagLongClickListener(GroupNoticeHolder holder) {
		this.owner = holder;
	}

	@Override
	public boolean onLongClick(View view) {
		// The tag marks this press so that the span click which follows it is skipped.
		view.setTag(GroupNoticeHolder.longPressTag);
		owner.showMenuWithDelete(owner.view, owner.position, owner.message);
		return true;
	}
}
