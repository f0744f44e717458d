/*
 * Message list adapter for group chats. Each incoming row's sender is built from the message's
 * peer-from data, then overridden from the contacts cache where cached values are set; outgoing
 * rows use peerUser. Each bound holder is tracked weakly in holders and wired to the item and menu
 * listeners. It also gets click and long-click handlers that call back into this adapter.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.prirara.msg.db.entity.GroupMemberEntity;
import com.prirara.msg.db.entity.GroupMessageEntity;
import com.prirara.msg.db.entity.GroupMessagePeerFrom;
import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.prirara.msg.message.MessageEntity;
import com.selravik.wheetalk.widget.LoadMoreListView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupMemberMessageAdapter extends MessageListAdapter {

    /**
     * Members keyed by peer id, filled once in the constructor; it stays empty when members is
     * null, and a duplicate id keeps the later entry.
     */
    private Map<Long, GroupMemberEntity> memberMap = new HashMap<>();
    private BaseChatViewHolder.MenuActionListener itemActionListener;

    public GroupMemberMessageAdapter(LoadMoreListView listView, List messages, List<GroupMemberEntity> members, UserEntity peerUser, Context context) {
        super(listView, messages, null, peerUser, context);
        if (members != null) {
            for (GroupMemberEntity m : members) {
                memberMap.put(m.getPeerId(), m);
            }
        }
    }

    public void setItemActionListener(BaseChatViewHolder.MenuActionListener listener) {
        itemActionListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BaseChatViewHolder holder;
        // New rows take their view from createItemView; if that returns null, convertView stays
        // null and null is returned.
        if (convertView == null) {
            holder = createItemView(position);
            if (holder != null)
                convertView = holder.getView();
        } else {
            holder = (BaseChatViewHolder) convertView.getTag();
        }
        if (holder != null) {
            if (holders != null) {
                // Weak references let discarded holders be garbage-collected even though holders
                // still lists them.
                holders.add(new WeakReference<>(holder));
            }
            if (itemClickListener != null) {
                holder.setActionListener(itemClickListener);
            }
            if (itemActionListener != null) {
                holder.setMenuListener(itemActionListener);
            }
            if (holder instanceof BaseReceiveViewHolder) {
                MessageEntity entity = messages.get(position);
                // Receive rows assume the message is a GroupMessageEntity; any other type throws
                // ClassCastException here.
                GroupMessageEntity ge = (GroupMessageEntity) entity;
                GroupMessagePeerFrom peer = ge.getPeerFrom();
                UserEntity from = new UserEntity();
                if (peer != null) {
                    from.setAvatar(peer.getAvatarUrl());
                    from.setPeerId(peer.getUserId());
                    from.setBackGroundColor(peer.getUserLuckyColor());
                    from.setNickName(peer.getUserNickname());

                    // Cached values replace peer values only when non-empty or non-negative, but
                    // the remark is copied as is; a cached color of -1 keeps the peer's color,
                    // while 0 replaces it.
                    UserEntity u = IMContactManager.instance().queryUserFromContactsCache(peer.getUserId());
                    if (u != null) {
                        String nickName = u.getNickName();
                        if (!TextUtils.isEmpty(nickName))
                            from.setNickName(nickName);
                        from.setRemark(u.getRemark());
                        String avatarUrl = u.getAvatar();
                        if (!TextUtils.isEmpty(avatarUrl))
                            from.setAvatar(avatarUrl);
                        int color = u.getBackGroundColor();
                        if (color >= 0)
                            from.setBackGroundColor(color);
                    }
                }
                if (from != null)
                    ((BaseReceiveViewHolder) holder).setUser(from);
            } else {
                if (peerUser != null) {
                    holder.setUser(peerUser);
                }
            }
            // Binding runs after the user is set, and listeners are reattached on every bind so
            // they carry the current position.
            holder.bind(messages.get(position), position);
            bindItemListeners(position, holder, holder);
        }
        return convertView;
    }

    private void bindItemListeners(final int position, final BaseChatViewHolder vh, final BaseChatViewHolder holder) {
        // The list view must implement ProgressListener, or this cast throws.
        holder.setProgressListener((BaseChatViewHolder.ProgressListener) listView);
        vh.getView().setOnLongClickListener(new GroupMemberMessageLongClickListener(this, holder, position));
        vh.getView().setOnClickListener(new GroupMemberItemClickListener(this, holder));
    }
}
