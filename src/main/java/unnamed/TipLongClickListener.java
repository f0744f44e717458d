/*
 * A long press on the destroyed tip opens the menu with a delete option, anchored on tipView.
 */
package unnamed;

import android.view.View;

class TipLongClickListener implements View.OnLongClickListener {
    final RecvImageViewHolder owner;

    TipLongClickListener(RecvImageViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        owner.showMenuWithDelete(owner.tipView, owner.position, owner.message);
        return true;
    }
}
