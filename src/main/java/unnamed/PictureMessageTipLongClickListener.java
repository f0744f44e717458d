/*
 * Long-press handler on the destroyed-picture tip that opens the delete menu anchored on the tip
 * view.
 */
package unnamed;

import android.view.View;

/**
 * Long click listener for tip view.
 */
class PictureMessageTipLongClickListener implements View.OnLongClickListener {
    
    final PictureMessageHolder holder;
    
    PictureMessageTipLongClickListener(PictureMessageHolder holder) {
        this.holder = holder;
    }
    
    @Override
    public boolean onLongClick(View v) {
        // Anchored on tipView; returning true consumes the press.
        holder.showMenuWithDelete(holder.tipView, holder.position, holder.message);
        return true;
    }
}
