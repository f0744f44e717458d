/*
 * Backs the chat ListView. Each message gets a view holder chosen by its bubble type, is bound to
 * it, and gets click, long-click and progress listeners. Holders are tracked through weak
 * references so releaseHolders can close their menus, after which tracking stops. updateMessage
 * swaps a message in place by id, and refreshItemView then rebinds only the send status of that
 * row if it is on screen.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.message.MessageEntity;
import com.selravik.wheetalk.widget.LoadMoreListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {

    protected static final String TAG = MessageListAdapter.class.getSimpleName();
    /**
     * The caller's list is used directly; getCount and getItem treat null as empty, while getView
     * and getItemViewType index it directly.
     */
    protected List<MessageEntity> messages;
    /**
     * Each getView call appends a reference, so a recycled holder can appear several times;
     * releaseHolders sets the field to null.
     */
    protected ArrayList<WeakReference<BaseChatViewHolder>> holders = new ArrayList();
    protected Context context;
    protected LoadMoreListView listView;
    protected LayoutInflater inflater;
    protected UserEntity loginUser;
    /**
     * Given to BaseSendViewHolder rows and to AnonymityLocationViewHolder; other rows get
     * loginUser.
     */
    protected final UserEntity peerUser;

    /**
     * Read by MessageItemClickListener at click time, and handed to each holder during getView.
     */
    protected BaseChatViewHolder.MessageActionListener itemClickListener;

    public MessageListAdapter(LoadMoreListView listView, List messages, UserEntity loginUser, UserEntity peerUser, Context context) {
        this.context = context;
        this.listView = listView;
        this.messages = messages;
        this.loginUser = loginUser;
        this.peerUser = peerUser;
        inflater = LayoutInflater.from(this.context);
    }

    public void setLoginUser(UserEntity loginUser) {
        this.loginUser = loginUser;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : this.messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages == null ? null : this.messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids shift when messages are inserted or removed above a
        // row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseChatViewHolder viewHolder = null;
        if (convertView == null) {
            // createItemView receives the position and derives the view type from it.
            viewHolder = createItemView(position);
            if (viewHolder != null) {
                convertView = viewHolder.getView();
            }
        } else {
            // ListView only recycles views of the same item type, so the holder in the tag matches
            // this message's bubble type.
            viewHolder = (BaseChatViewHolder) convertView.getTag();
        }

        if (viewHolder != null) {
            if (holders != null) {
                // After releaseHolders the list is null and new binds are no longer tracked.
                holders.add(new WeakReference<BaseChatViewHolder>(viewHolder));
            }
            if (itemClickListener != null) {
                viewHolder.setActionListener(itemClickListener);
            }
            // Send-type holders get peerUser; every other holder gets loginUser, and
            // AnonymityLocationViewHolder also receives peerUser.
            if (viewHolder instanceof BaseSendViewHolder) {
                if (peerUser != null) {
                    viewHolder.setUser(peerUser);
                }
            } else {
                if (viewHolder instanceof AnonymityLocationViewHolder) {
                    if (peerUser != null) {
                        ((AnonymityLocationViewHolder) viewHolder).setPeerUser(peerUser);
                    }
                }
                viewHolder.setUser(loginUser);
            }
            // Listeners are rebound after every bind, so the position captured by the long-click
            // listener matches the row's current message.
            viewHolder.bind(messages.get(position), position);
            bindItemListeners(position, viewHolder, viewHolder);
        }
        return convertView;
    }

    /**
     * 给item 加上 长按 点击 等动作
     */
    private void bindItemListeners(final int position, final BaseChatViewHolder parentView, final BaseChatViewHolder holder) {
        // listView must implement BaseChatViewHolder.ProgressListener, or this cast throws
        // ClassCastException.
        holder.setProgressListener((BaseChatViewHolder.ProgressListener) listView);

        // Audio, group notice and both anonymity-remove holders get no long-click menu; every
        // holder gets the tap listener.
        if (!(holder instanceof AudioMessageViewHolder)
                && !(holder instanceof AudioMessageHolder)
                && !(holder instanceof GroupNoticeHolder)
                && !(holder instanceof AnonymitySendRemoveViewHolder)
                && !(holder instanceof AnonymityReceiveRemoveViewHolder)
                ) {
            parentView.getView().setOnLongClickListener(new MessageLongClickListener(MessageListAdapter.this, holder, position));
        }
        parentView.getView().setOnClickListener(new MessageItemClickListener(MessageListAdapter.this, holder));
    }

    /**
     * The argument is a list position, not a type: getItemViewType maps it to a bubble type, and
     * the holder constructors receive the position too.
     */
    protected BaseChatViewHolder createItemView(int type) {
        BaseChatViewHolder holder = null;
        switch (getItemViewType(type)) {
            case 0:
                holder = new EffectMessageHolder(this.context, type);
                break;
            case 1:
                holder = new EffectImageMessageView(this.context, type);
                break;
            case 2:
                holder = new PictureMessageHolder(this.context, type);
                break;
            case 3:
                holder = new RecvImageViewHolder(this.context, type);
                break;
            case 4:
                holder = new GroupNoticeHolder(this.context, type);
                break;
            case 5:
                holder = new AudioMessageViewHolder(this.context, type);
                break;
            case 6:
                holder = new AudioMessageHolder(this.context, type);
                break;
            case 7:
                holder = new VideoMessageView(this.context, type);
                break;
            case 8:
                holder = new RecvVideoViewHolder(this.context, type);
                break;

            case 9:
                holder = new RecvEmoticonViewHolder(this.context, type);
                break;
            case 10:
                holder = new EmoticonMessageViewHolder(this.context, type);
                break;

            case 11:
                holder = new DoodleMessageViewHolder(this.context, type);
                break;
            case 12:
                holder = new DoodleMessageHolder(this.context, type);
                break;

            case 13:
                holder = new EffectTextMessageView(this.context, type);
                break;
            case 14:
                holder = new TextMessageHolder(this.context, type);
                break;

            case 15:
                holder = new AnonymityProfileViewHolder(this.context, type);
                break;
            case 16:
                holder = new AnonymityLocationViewHolder(this.context, type);
                break;
            case 17:
                holder = new AnonymitySendRemoveViewHolder(this.context, type);
                break;
            case 18:
                holder = new AnonymityReceiveRemoveViewHolder(this.context, type);
                break;
        }

        // Types outside 0 to 18 fall back to GroupNoticeHolder, so this method always returns a
        // holder.
        if (holder == null) {
            holder = new GroupNoticeHolder(this.context, type);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // ListView requires this value to lie between 0 and getViewTypeCount() minus 1.
        return MessageHelper.getBubbleType(messages.get(position));
    }

    @Override
    public int getViewTypeCount() {
        // 20 slots cover the 19 types 0 to 18 handled in createItemView.
        return 20;
    }

    public void updateMessage(MessageEntity updateMessage) {
        int index = -1;
        long updateId = updateMessage.getId();
        if (messages != null && messages.size() > 0) {
            // Scans from the last message backwards and stops at the first id match; the
            // replacement keeps the same index. Example: ids [3, 7, 9] and update id 7 replace
            // index 1 and refresh row 1.
            for (int i = messages.size() - 1; i >= 0; i--) {
                MessageEntity cur = messages.get(i);
                long curId = cur.getId();
                AppLogger.debug(TAG, "currentId is: " + curId);

                if (updateId == curId) {
                    index = i;
                    messages.remove(index);
                    messages.add(index, updateMessage);
                    break;
                }
            }
        } else {
            // A null or empty list changes nothing and triggers no refresh.
            return;
        }

        // index is still -1 when no id matched, and refreshItemView returns early for it.
        refreshItemView(index); // 把这一项刷新一下
    }

    /**
     * 内部view 更新
     */
    public synchronized void refreshItemView(int index) {
        if (index == -1) {
            return;
        }

        AppLogger.debug(TAG, "ubdateView index " + index);
        int firstPos = listView.getFirstVisiblePosition();
        int lastPos = listView.getLastVisiblePosition();
        //+1 是为了把当前listview的首部加上
        if (index - firstPos + 1 < 0 || index > lastPos) {
            return;
        }
        // Example: firstPos 10 and index 12 read child 3.
        View view = listView.getChildAt(index - firstPos + 1);
        if (view != null) {
            // Only BaseSendViewHolder rows are refreshed, and only their status; other rows keep
            // their bound content.
            BaseChatViewHolder holder = (BaseChatViewHolder) view.getTag();
            MessageEntity messageEntity = messages.get(index);

            if (holder instanceof BaseSendViewHolder) {
                ((BaseSendViewHolder) holder).bindStatus(messageEntity);
            }
        }
    }

    public void setItemClickListener(BaseChatViewHolder.MessageActionListener listener) {
        this.itemClickListener = listener;
    }


    /**
     * Dismisses any menu still open on a holder that is still reachable, then drops the tracking
     * list.
     */
    public void releaseHolders() {
        int size = holders.size();
        for (int i = 0; i < size; i++) {
            WeakReference<BaseChatViewHolder> ref = holders.get(i);
            // References whose holder has been collected are skipped.
            if (ref != null) {
                BaseChatViewHolder holder = ref.get();
                if (holder != null) {
                    holder.dismissMenu();
                }
            }
        }
        holders.clear();
        holders = null;
    }
}
