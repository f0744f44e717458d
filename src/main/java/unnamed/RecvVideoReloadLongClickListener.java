/*
 * Long press on the reload layout opens the menu with delete, anchored to that layout, and returns
 * true to consume the press.
 */
package unnamed;

import android.view.View;

class RecvVideoReloadLongClickListener implements View.OnLongClickListener {
    final RecvVideoViewHolder holder;

    RecvVideoReloadLongClickListener(RecvVideoViewHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        this.holder.showMenuWithDelete(this.holder.reloadLayout, this.holder.position, this.holder.message);
        return true;
    }
}
