/*
 * Opens the owning audio holder's delete menu for its container, position and message on a long
 * press, returning true so the press is consumed.
 */
package unnamed;

import android.view.View;

class AudioContainerLongClickListener implements View.OnLongClickListener {
    final AudioMessageViewHolder owner;

    AudioContainerLongClickListener(AudioMessageViewHolder holder) {
        owner = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        owner.showMenuWithDelete(owner.container, owner.position, owner.message);
        return true;
    }
}
