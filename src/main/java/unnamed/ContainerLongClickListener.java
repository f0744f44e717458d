/*
 * Long-pressing the voice message's loading card opens the holder's delete-only menu, anchored on
 * that card.
 */
package unnamed;

import android.view.View;

class ContainerLongClickListener implements View.OnLongClickListener {
	
	final AudioMessageHolder owner;

	ContainerLongClickListener(AudioMessageHolder holder) {
		this.owner = holder;
	}

	@Override
	public boolean onLongClick(View view) {
		owner.showMenuWithDelete(owner.container, owner.position, owner.message);
		return true;
	}
}
