/*
 * Passes a tap on a chat row to the adapter's item listener. The listener is read at click time,
 * so one set after binding still applies; with none set the tap is ignored.
 */
package unnamed;

import android.view.View;

class MessageItemClickListener implements View.OnClickListener {
    final MessageListAdapter adapter;
    final BaseChatViewHolder holder;

    MessageItemClickListener(MessageListAdapter adapter, BaseChatViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onViewHolderClick(holder);
        }
    }
}
