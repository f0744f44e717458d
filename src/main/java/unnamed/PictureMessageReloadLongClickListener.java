/*
 * Long-press handler on a picture message's reload view that opens the menu with delete, anchored
 * on that reload view.
 */
package unnamed;

import android.view.View;

/**
 * Long click listener for reload view.
 */
class PictureMessageReloadLongClickListener implements View.OnLongClickListener {
    
    final PictureMessageHolder holder;
    
    PictureMessageReloadLongClickListener(PictureMessageHolder holder) {
        this.holder = holder;
    }
    
    @Override
    public boolean onLongClick(View v) {
        // Anchors the menu on reloadView and consumes the long press.
        holder.showMenuWithDelete(holder.reloadView, holder.position, holder.message);
        return true;
    }
}
