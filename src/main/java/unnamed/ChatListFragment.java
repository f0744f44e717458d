package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.msg.db.entity.AnonymityUserEntity;
import com.prirara.msg.db.entity.GroupEntity;
import com.prirara.msg.db.entity.PeerEntity;
import com.prirara.msg.db.entity.SessionEntity;
import com.prirara.msg.db.entity.SessionType;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.imservice.event.SessionEvent;
import com.prirara.msg.imservice.manager.IMGroupManager;
import com.prirara.msg.imservice.manager.IMSessionManager;
import com.prirara.msg.message.GroupNotificationBody;
import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.message.MsgType;
import com.prirara.msg.message.TextMessageBody;
import com.selravik.effects.animate.model.EffectMessage;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.couple.activity.AddCPActivity;
import com.selravik.wheetalk.app.home.activity.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Conversations tab: the recent sessions, newest first, with the peer's name, the last message and
 * the unread count. A tap opens the conversation (ChatListSessionItemClickListener). While the CP switch
 * is on, the server may ask for the CP tip: suggested users laid over the list.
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
        chatListView.setOnItemClickListener(new ChatListSessionItemClickListener(this));
        EventBus.getDefault().register(this);
        refresh();
        if (AccountManager.getInstance().isCpOpenClose()) {
            CpManager.getInstance().setContext(context);
            CpManager.getInstance().requestTipFlag(AccountManager.getInstance().getAccessToken());
        }
        return view;
    }

    public void onEventMainThread(SessionEvent event) {
        refresh();
    }

    /** The CP tip, when the server asks for it: the users it suggests, from the cache or the server. */
    public void onEventMainThread(CpResultType type) {
        if (type == CpResultType.GET_CP_TIP_FLAG_SHOW) {
            List<CpUserEntity> users = CpManager.getInstance().loadTipsCache();
            if (users == null) {
                CpManager.getInstance().requestRegisterPage(AccountManager.getInstance().getAccessToken());
            } else {
                showCpTip(users);
            }
        } else if (type == CpResultType.GET_CP_AFTER_REGISTER_SUCCESS && !type.getList().isEmpty()) {
            CpManager.getInstance().saveTipsCache(type.getList());
            showCpTip(type.getList());
        }
    }

    /** Lays the tip over the conversations until "Got it"; its "more" opens the CP suggestions. */
    private void showCpTip(List<CpUserEntity> users) {
        final ViewGroup root = (ViewGroup) getView();
        if (root == null || root.findViewById(R.id.cp_chat_list_add_cp_lv) != null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        final ListView tipList = (ListView) inflater.inflate(R.layout.cp_chat_list_add_cp_lv, root, false);
        View tip = inflater.inflate(R.layout.cp_main_top_tip, tipList, false);
        tip.findViewById(R.id.cp_main_top_tip_confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                root.removeView(tipList);
            }
        });
        View more = inflater.inflate(R.layout.cp_chat_list_add_cp_more_tv, tipList, false);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, AddCPActivity.class));
            }
        });
        tipList.addHeaderView(tip, null, false);
        tipList.addFooterView(more, null, false);
        tipList.setAdapter(new CpAddAdapter(context, users));
        root.addView(tipList);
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
            if (session.getSessionType() == SessionType.SESSION_TYPE_GROUP) {
                // the group as stored now: a rename does not reach the session's own copy
                try {
                    GroupEntity group = IMGroupManager.instance().getGroup(session.getPeerId());
                    peer = group != null ? group : peer;
                } catch (DBInitialFailedException e) {
                    // the session's copy then
                }
            }
            // a friend's remark, else his nickname, or the group's name, as the forward dialog names a peer
            String name = PeerDisplayUtil.getRemarkOrEmpty(peer);
            if (TextUtils.isEmpty(name)) {
                name = PeerDisplayUtil.getDisplayNickName(peer);
            }
            if (session.getSessionType() == SessionType.SESSION_TYPE_ANONYMOUS) {
                AnonymityUserEntity identity = AnonymityUserEntity.parseAnonymousEntityFromJson(session.getPeerInfo());
                name = identity == null ? "" : identity.getTagName();
            } else if (session.getSessionType() == SessionType.SESSION_TYPE_FUNCTION) {
                name = getString(R.string.anonymity_title);
            }
            ((TextView) view.findViewById(R.id.home_chat_item_conversation_name_tv)).setText(name);
            ((TextView) view.findViewById(R.id.home_chat_item_conversation_status_tv)).setText(lastMessageText(session.getLatestMessage()));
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

    /** The message in words, as the chat's new-message tip gives it (ChatTipFragment), sent or received. */
    String lastMessageText(MessageEntity message) {
        switch (MessageHelper.getBubbleType(message)) {
            case 0: case 1: case 13: case 14:
                EffectMessage effect = EffectHelper.fromJson(((TextMessageBody) message.getMessageBody()).getContent());
                return effect == null ? "" : effect.getText();
            case 5: case 6:
                return getString(R.string.chat_tip_voice_msg);
            case 2: case 3:
                return getString(R.string.chat_tip_picture_msg);
            case 9: case 10:
                return getString(R.string.chat_tip_emoticon_msg);
            case 7: case 8:
                return getString(R.string.chat_tip_video_msg);
            case 11: case 12:
                return getString(R.string.chat_tip_doodle_msg);
            case 4:
                return message.getMsgType() != MsgType.NOTIFICATION_GROUP ? ""
                        : GroupNotificationHelper.getNotificationText(context, (GroupNotificationBody) message.getMessageBody());
            default:
                return "";
        }
    }
}
