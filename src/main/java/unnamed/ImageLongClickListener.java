/*
 * A long press on the image opens the holder's menu for the bound message. Returning true consumes
 * the press so no click follows.
 */
package unnamed;

import android.view.View;

class ImageLongClickListener implements View.OnLongClickListener {
    final RecvImageViewHolder owner;

    ImageLongClickListener(RecvImageViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        owner.showMenu(v, owner.position, owner.message);
        return true;
    }
}
