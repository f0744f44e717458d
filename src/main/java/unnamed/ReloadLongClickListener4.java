package unnamed;

import android.view.View;

/**
 * Long click listener for reload view.
 */
class ReloadLongClickListener4 implements View.OnLongClickListener {
    
    final PictureMessageHolder holder;
    
    ReloadLongClickListener4(PictureMessageHolder holder) {
        this.holder = holder;
    }
    
    /**
     * Opens the menu with delete on the reload view and consumes the press.
     */
    @Override
    public boolean onLongClick(View v) {
        holder.showMenuWithDelete(holder.reloadView, holder.position, holder.message);
        return true;
    }
}
