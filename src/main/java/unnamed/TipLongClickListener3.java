package unnamed;

import android.view.View;

/**
 * Long click listener for tip view.
 */
class TipLongClickListener3 implements View.OnLongClickListener {
    
    final PictureMessageHolder holder;
    
    TipLongClickListener3(PictureMessageHolder holder) {
        this.holder = holder;
    }
    
    /**
     * Opens the delete-capable menu anchored on the destroyed-picture tip, and consumes the press.
     */
    @Override
    public boolean onLongClick(View v) {
        holder.showMenuWithDelete(holder.tipView, holder.position, holder.message);
        return true;
    }
}
