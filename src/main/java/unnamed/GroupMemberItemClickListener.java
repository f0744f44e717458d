/*
 * Row click handler that passes a tapped group chat message's view holder to the adapter's
 * itemClickListener, and does nothing when none is set.
 */
package unnamed;

import android.view.View;

class GroupMemberItemClickListener implements View.OnClickListener {
    final GroupMemberMessageAdapter adapter;
    final BaseChatViewHolder holder;

    GroupMemberItemClickListener(GroupMemberMessageAdapter adapter,
            BaseChatViewHolder holder) {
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
