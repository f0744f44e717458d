/*
 * A long press on the send-remove row opens the holder's delete popup with the position and
 * message the holder holds at press time. Returning true consumes the press.
 */
package unnamed;

import android.view.View;

class AnonymitySendLongClickListener implements View.OnLongClickListener {
    final AnonymitySendRemoveViewHolder holder;
    final View view;

    AnonymitySendLongClickListener(AnonymitySendRemoveViewHolder holder, View view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public boolean onLongClick(View v) {
        this.holder.showMenuWithDelete(this.view, this.holder.position, this.holder.message);
        return true;
    }
}
