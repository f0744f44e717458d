/*
 * Opens the message menu at the long-pressed play icon, and returns true to consume the press so
 * no click follows.
 */
package unnamed;

import android.view.View;

class PlayerIconLongClickListener implements View.OnLongClickListener {
    final RecvVideoViewHolder holder;

    PlayerIconLongClickListener(RecvVideoViewHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        this.holder.showMenu(view, this.holder.position, this.holder.message);
        return true;
    }
}
