/*
 * Opens the message menu on a long press, passing the row's view, the position captured at bind
 * time, and the message now at that position in the adapter's list. Returning true consumes the
 * press so no click follows.
 */
package unnamed;

import android.view.View;

class MessageLongClickListener implements View.OnLongClickListener {
    final MessageListAdapter adapter;
    final BaseChatViewHolder holder;
    final int position;

    MessageLongClickListener(MessageListAdapter adapter, BaseChatViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        holder.showMenu(holder.getView(), position, adapter.messages.get(position));
        return true;
    }
}
