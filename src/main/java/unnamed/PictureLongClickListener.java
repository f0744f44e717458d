/*
 * Long-press handler on the picture that opens the holder's menu for its position and message and
 * consumes the event.
 */
package unnamed;

import android.view.View;

/**
 * Long click listener for picture view.
 */
class PictureLongClickListener implements View.OnLongClickListener {
    
    final PictureMessageHolder holder;
    
    PictureLongClickListener(PictureMessageHolder holder) {
        this.holder = holder;
    }
    
    @Override
    public boolean onLongClick(View v) {
        holder.showMenu(v, holder.position, holder.message);
        // True consumes the long press, so the picture's click listener does not also fire.
        return true;
    }
}
