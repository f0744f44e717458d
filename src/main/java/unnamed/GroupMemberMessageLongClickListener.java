/*
 * Long-click handler for a group chat row that shows the holder's menu for the message at its
 * position, skipping audio rows.
 */
package unnamed;

import android.view.View;


class GroupMemberMessageLongClickListener implements View.OnLongClickListener {
    final GroupMemberMessageAdapter adapter;
    final BaseChatViewHolder holder;
    final int position;

    GroupMemberMessageLongClickListener(GroupMemberMessageAdapter adapter,
            BaseChatViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if (!(holder instanceof AudioMessageViewHolder) &&
                !(holder instanceof AudioMessageHolder))
            holder.showMenu(holder.getView(), position, adapter.messages.get(position));
        // Returning true consumes the long press even on audio rows, so no click follows it.
        return true;
    }
}
