/*
 * Long-pressing the reload layout opens the menu variant with delete for the current message;
 * returning true consumes the press.
 */
package unnamed;

import android.view.View;

class ReloadLongClickListener implements View.OnLongClickListener {
	final RecvEmoticonViewHolder holder;

	ReloadLongClickListener(RecvEmoticonViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public boolean onLongClick(View v) {
		holder.showMenuWithDelete(holder.reloadLayout, holder.position,
				holder.message);

		return true;
	}
}
