/*
 * Long press on the destroyed-message tip opens the menu with delete, anchored to the tip view,
 * and returns true to consume the press.
 */
package unnamed;

import android.view.View;

class RecvVideoTipLongClickListener implements View.OnLongClickListener {
    final RecvVideoViewHolder holder;

    RecvVideoTipLongClickListener(RecvVideoViewHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        this.holder.showMenuWithDelete(this.holder.tipView, this.holder.position, this.holder.message);
        return true;
    }
}
