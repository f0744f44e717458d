/*
 * Opens the conversation behind a tapped row of the chat list. The row position is shifted by the
 * list's header count to index the session adapter. fragment.refreshPending acts as a latch: it is
 * set when a tap is accepted, and taps are dropped while it is set. It is cleared on the header,
 * deleted-contact and deleted-group paths, on the anonymous path and on function subtype 1. A
 * session whose contact or group no longer exists is removed locally instead of opened.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.prirara.msg.db.entity.SessionEntity;
import com.prirara.msg.db.entity.SessionType;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.prirara.msg.imservice.manager.IMGroupManager;
import com.prirara.msg.imservice.manager.IMSessionManager;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.anonymity.AnonymityActivity;
import com.selravik.wheetalk.app.chat.activity.ChatActivity;
import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatActivity;

class ChatListSessionItemClickListener implements AdapterView.OnItemClickListener {
    final ChatListFragment fragment;

     ChatListSessionItemClickListener(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns before any state is touched when CommonUtils.isRapidClick(500L) reports true.
        if (CommonUtils.isRapidClick(500L)) {
            return;
        }
        // The adapter index is position minus headerCount; for example, with one header, tapping
        // position 3 reads session 2. A tap is accepted only when no earlier tap is pending, the
        // index is below sessionList.size() and position is not 0.
        final int headerCount = fragment.chatListView.getHeaderViewsCount();
        // 过滤head view的count数目
        if (!fragment.refreshPending && position - headerCount < fragment.sessionList.size() && position != 0) {
            fragment.refreshPending = true;
            // 点击的是headview
            if (position - headerCount < 0) {
                // A negative index means a header row was tapped, so the latch set just above is
                // undone and later taps still work.
                fragment.refreshPending = false;
                return;
            }

            SessionEntity recentSessionEntity = (SessionEntity) fragment.sessionAdapter.getItem(position - headerCount);
            // A single chat opens only if its peer is still found by IMContactManager.
            if (recentSessionEntity.getSessionType() == SessionType.SESSION_TYPE_SINGLE) {
                IMContactManager contactManager = IMContactManager.instance();
                // The lookup uses getPeer().getPeerId(), while the Intent carries getPeerId().
                if (contactManager.findContact(recentSessionEntity.getPeer().getPeerId()) != null) {
                    Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
                    intent.putExtra("userId", recentSessionEntity.getPeerId());
                    // The main activity is flagged before the chat screen starts; the group path
                    // and function path do the same, but the anonymous path does not.
                    fragment.mainActivity.setSkipNextResume(true);
                    fragment.startActivity(intent);
                } else {
                    // Deleted contact: clear the latch, show a gray toast and remove the session
                    // from the local list by its session key.
                    fragment.refreshPending = false;
                    ToastUtils.showGrayToastRes(fragment.getActivity(), R.string.chat_user_been_deleted);
                    IMSessionManager.instance().removeLocalSession(recentSessionEntity.getSessionKey());
                }
            } else if (recentSessionEntity.getSessionType() == SessionType.SESSION_TYPE_GROUP) {
                // 需要判断群组是否还存在
                try {
                    // If getGroup throws DBInitialFailedException, only the trace is printed; no
                    // screen opens and refreshPending stays set.
                    if (IMGroupManager.instance().getGroup(recentSessionEntity.getPeerAbs().getPeerId()) != null) {
                        Intent intent = new Intent(fragment.getActivity(), GroupChatActivity.class);
                        intent.putExtra("groupId", recentSessionEntity.getPeerAbs().getPeerId());
                        fragment.mainActivity.setSkipNextResume(true);
                        fragment.startActivity(intent);
                    } else {
                        // 群已不存在
                        fragment.refreshPending = false;
                        ToastUtils.showGrayToastRes(fragment.getActivity(), R.string.chat_group_been_deleted);
                        IMSessionManager.instance().removeLocalSession(recentSessionEntity.getSessionKey());
                    }
                } catch (DBInitialFailedException e) {
                    e.printStackTrace();
                }
            } else if (recentSessionEntity.getSessionType() == SessionType.SESSION_TYPE_ANONYMOUS) {
                // Anonymous chats reuse ChatActivity and are marked by is_anonymity_chat plus the
                // session key; the latch is cleared before the screen starts.
                fragment.refreshPending = false;
                String anonymousSessionKey = recentSessionEntity.getSessionKey();
                Intent intent = new Intent(fragment.context, ChatActivity.class);
                intent.putExtra("sessionKey", anonymousSessionKey);
                intent.putExtra("is_anonymity_chat", true);
                intent.putExtra("userId", recentSessionEntity.getPeerId());
                fragment.startActivity(intent);
            } else if (recentSessionEntity.getSessionType() == SessionType.SESSION_TYPE_FUNCTION) {
                // Only function subtype 1 is handled: it opens AnonymityActivity through the host
                // activity and reports the anonymous tab to analytics.
                if (recentSessionEntity.getSubType() == 1) {
                    fragment.mainActivity.setSkipNextResume(true);
                    Intent intent = new Intent();
                    intent.setClass(fragment.getActivity(), AnonymityActivity.class);
                    fragment.getActivity().startActivity(intent);
                    AnalyticsReporter.reportWheeAnonymousTab();
                    fragment.refreshPending = false;
                }
            }
        }
    }
}
