/*
 * Long-press handler on an emoticon message's reload container that opens the menu with a delete
 * option, anchored on that container.
 */
package unnamed;

import android.view.View;

/**
 * Long click listener for the reload container.
 */
class EmoticonMessageReloadLongClickListener implements View.OnLongClickListener {
    
    final EmoticonMessageViewHolder holder;
    
    EmoticonMessageReloadLongClickListener(EmoticonMessageViewHolder holder) {
        this.holder = holder;
    }
    
    @Override
    public boolean onLongClick(View v) {
        // Anchors the menu on the reload container rather than on v.
        holder.showMenuWithDelete(holder.reloadContainer, holder.position, holder.message);
        return true;
    }
}
