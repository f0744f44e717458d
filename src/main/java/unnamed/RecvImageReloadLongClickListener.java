/*
 * A long press on the reload placeholder opens the menu with a delete option, anchored on
 * reloadLayout.
 */
package unnamed;

import android.view.View;

class RecvImageReloadLongClickListener implements View.OnLongClickListener {
    final RecvImageViewHolder owner;

    RecvImageReloadLongClickListener(RecvImageViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        owner.showMenuWithDelete(owner.reloadLayout, owner.position, owner.message);
        return true;
    }
}
