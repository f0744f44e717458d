/*
 * Long-pressing the voice player opens the holder's text menu with the player view, row position,
 * local file path and message.
 */
package unnamed;

import android.view.View;

class AudioLongClickListener implements View.OnLongClickListener {
	
	final AudioMessageHolder owner;

	AudioLongClickListener(AudioMessageHolder holder) {
		this.owner = holder;
	}

	@Override
	public boolean onLongClick(View view) {
		owner.showMenuWithText(owner.audioPlayView, owner.position, owner.localPath, owner.message);
		return true;
	}
}
