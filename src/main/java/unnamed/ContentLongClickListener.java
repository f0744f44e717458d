/*
 * Handles a long press on an emoticon message's content view by opening the holder's menu for its
 * current position and message.
 */
package unnamed;

import android.view.View;

/**
 * Long click listener for content view.
 */
class ContentLongClickListener implements View.OnLongClickListener {
    
    final EmoticonMessageViewHolder holder;
    
    ContentLongClickListener(EmoticonMessageViewHolder holder) {
        this.holder = holder;
    }
    
    @Override
    public boolean onLongClick(View v) {
        holder.showMenu(v, holder.position, holder.message);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
