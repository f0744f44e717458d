/*
 * A long press on the receive-remove row opens the holder's delete popup. It uses the holder's
 * position and message as they are at press time, and returning true consumes the press.
 */
package unnamed;

import android.view.View;

class AnonymityReceiveLongClickListener implements View.OnLongClickListener {
    final AnonymityReceiveRemoveViewHolder holder;
    final View view;

    AnonymityReceiveLongClickListener(AnonymityReceiveRemoveViewHolder holder, View view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public boolean onLongClick(View v) {
        this.holder.showMenuWithDelete(this.view, this.holder.position, this.holder.message);
        return true;
    }
}
