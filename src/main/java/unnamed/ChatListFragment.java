package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.msg.db.entity.PeerEntity;
import com.prirara.msg.db.entity.SessionEntity;
import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.imservice.event.SessionEvent;
import com.prirara.msg.imservice.manager.IMSessionManager;
import com.prirara.msg.message.MessageEntity;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.home.activity.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Conversations tab: the recent sessions, newest first, with the peer's name, the last message and
 * the unread count. A tap opens the conversation (SessionItemClickListener2).
 */
public class ChatListFragment extends BaseFragment {
    Context context;
    MainActivity mainActivity;
    ListView chatListView;
    final List<SessionEntity> sessionList = new ArrayList<>();
    final SessionAdapter sessionAdapter = new SessionAdapter();
    /** Set while a tapped conversation opens, so a second tap does nothing. */
    boolean refreshPending;
    private View emptyView;
    private View netErrorView;

    public static ChatListFragment newInstance() {
        return new ChatListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_chat_list_fragment, container, false);
        context = getActivity();
        mainActivity = (MainActivity) getActivity();
        chatListView = (ListView) view.findViewById(R.id.home_chat_list_lv);
        emptyView = view.findViewById(R.id.home_chat_list_empty_iv);
        View header = inflater.inflate(R.layout.chat_neterror_item, chatListView, false);
        netErrorView = header.findViewById(R.id.home_chat_net_error_tv);
        chatListView.addHeaderView(header, null, false);
        chatListView.setAdapter(sessionAdapter);
        chatListView.setOnItemClickListener(new SessionItemClickListener2(this));
        EventBus.getDefault().register(this);
        refresh();
        return view;
    }

    public void onEventMainThread(SessionEvent event) {
        refresh();
    }

    /** Reloads the sessions from the IM core. */
    public void refresh() {
        refreshPending = false;
        sessionList.clear();
        sessionList.addAll(IMSessionManager.instance().getSessionList());
        Collections.sort(sessionList, new SessionComparator());
        if (chatListView != null) {
            sessionAdapter.notifyDataSetChanged();
            emptyView.setVisibility(sessionList.isEmpty() ? View.VISIBLE : View.GONE);
            int unread = 0;
            for (SessionEntity session : sessionList) {
                unread += session.getUnreadAllCount();
            }
            mainActivity.refreshUnreadCount(unread);
        }
    }

    public void refreshSession(SessionEntity session) {
        IMSessionManager.instance().updateSession(session);
        refresh();
    }

    public void removeSession(SessionEntity session) {
        sessionList.remove(session);
        sessionAdapter.notifyDataSetChanged();
    }

    public void scrollToTop() {
        if (chatListView != null) {
            chatListView.setSelection(0);
        }
    }

    public void setNetworkAvailable(boolean available) {
        if (netErrorView != null) {
            netErrorView.setVisibility(available ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void handleMessage(Message message) {
    }

    class SessionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return sessionList.size();
        }

        @Override
        public Object getItem(int position) {
            return sessionList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.fragment_chat_item, parent, false);
            SessionEntity session = sessionList.get(position);
            PeerEntity peer = session.getPeerAbs();
            String name = peer == null ? "" : peer.getMainName();
            if (peer instanceof UserEntity) {
                UserEntity user = (UserEntity) peer;
                name = !StringUtils.isEmpty(user.getRemark()) ? user.getRemark()
                        : !StringUtils.isEmpty(user.getNickName()) ? user.getNickName() : user.getMainName();
            } else if (peer != null && !StringUtils.isEmpty(peer.getContactName())) {
                name = peer.getContactName();
            }
            ((TextView) view.findViewById(R.id.home_chat_item_conversation_name_tv)).setText(name);
            MessageEntity latest = session.getLatestMessage();
            ((TextView) view.findViewById(R.id.home_chat_item_conversation_status_tv))
                    .setText(latest == null || latest.getTextContent() == null ? "" : latest.getTextContent());
            TextView unread = (TextView) view.findViewById(R.id.home_chat_item_conversation_unread_number_tv);
            unread.setText(String.valueOf(session.getUnreadAllCount()));
            unread.setVisibility(session.getUnreadAllCount() > 0 ? View.VISIBLE : View.GONE);
            ImageView avatar = (ImageView) view.findViewById(R.id.home_chat_item_conversation_avatar_iv);
            avatar.setImageResource(R.drawable.default_avatar);
            if (peer != null && !StringUtils.isEmpty(peer.getAvatar())) {
                ViewUtils.loadUrlInto(peer.getAvatar() + "!thumb160", avatar);
            }
            return view;
        }
    }
}
