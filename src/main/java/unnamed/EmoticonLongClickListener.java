/*
 * Long-pressing a received emoticon opens the message menu for the holder's current position and
 * message; returning true consumes the press.
 */
package unnamed;

import android.view.View;

class EmoticonLongClickListener implements View.OnLongClickListener {
	final RecvEmoticonViewHolder holder;

	EmoticonLongClickListener(RecvEmoticonViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public boolean onLongClick(View view) {
		holder.showMenu(view, holder.position, holder.message);

		return true;
	}
}
