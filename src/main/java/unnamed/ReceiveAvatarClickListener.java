/*
 * Reports a tap on an incoming row's avatar to the screen, with the holder's message at tap time.
 * Without an action listener, nothing happens.
 */
package unnamed;

import android.view.View;

class ReceiveAvatarClickListener implements View.OnClickListener {
    final BaseReceiveViewHolder holder;

    ReceiveAvatarClickListener(BaseReceiveViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (this.holder.actionListener != null) {
            this.holder.actionListener.onAvatarClick(this.holder.message);
        }
    }
}
