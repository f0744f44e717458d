/*
 * Rebuilds the invite screen's contact list on its own thread and then signals the activity's
 * handler. It clears the shared list, takes the normal-type users from the account's user map,
 * drops system peers, sorts them and moves entries with the initial "#" to the end. Single-chat
 * sessions with a known peer are sorted and stored as recent sessions, and the recent contacts
 * derived from them are put at the front. Message 12 goes out last, once the list is complete.
 */
package unnamed;

import com.prirara.msg.db.entity.SessionEntity;
import com.prirara.msg.db.entity.SessionType;
import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.prirara.msg.imservice.manager.IMSessionManager;
import com.selravik.wheetalk.app.chat.groupchat.activity.InviteContactsToGroupActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the contact list off the main thread so the UI stays responsive:
 * gathers all friends, pulls recent single-chat sessions, and sends a
 * refresh message back to the handler once it is done.
 */
public class InviteContactsLoadThread extends Thread {

    final InviteContactsToGroupActivity activity;

    public InviteContactsLoadThread(InviteContactsToGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 1. 清除掉旧数据
        InviteContactsToGroupActivity.getContacts(this.activity).clear();
        IMContactManager.ItemType itemType = IMContactManager.ItemType.ITEM_NORMAL;
        List<UserEntity> contacts = AccountManager.getInstance().getUserMap().get(itemType);
        // The list returned by removeSystemPeer replaces the one from the user map, so every later
        // step works on that result.
        contacts = InviteContactsToGroupActivity.removeSystemPeer(
                this.activity, contacts);
        // 加入排序
        EntityListSorter.sortUsers(contacts);
        // 特殊的处理下 # 键置到最下面
        List<UserEntity> userContacts = new ArrayList<UserEntity>(contacts);
        // The loop walks the sorted source while editing the copy, so the list being iterated is
        // never changed; each "#" entry is removed and re-appended, turning [A, #x, B, #y] into
        // [A, B, #x, #y] with the "#" entries in their sorted order.
        for (UserEntity contact : contacts) {
            if (contact.getInitial().equals("#")) {
                userContacts.remove(contact);
                userContacts.add(contact);
            }
        }
        InviteContactsToGroupActivity.getContacts(this.activity).addAll(userContacts);
        // 加入最近聊过的联系人
        List<SessionEntity> sessions = IMSessionManager.instance().getSessionList();
        List<SessionEntity> friendSessions = new ArrayList<SessionEntity>();
        if (sessions != null) {
            for (SessionEntity sessionEntity : sessions) {
                // Only single-chat sessions with a non-null peer count as recent; a null session
                // list leaves the recent list empty.
                if (sessionEntity.getSessionType() != SessionType.SESSION_TYPE_SINGLE
                        || (UserEntity) sessionEntity.getPeerAbs() == null) {
                    continue;
                }
                friendSessions.add(sessionEntity);
            }
        }
        EntityListSorter.sortSessions(friendSessions);
        // Recent sessions must be stored before getRecentContacts is read, and inserting at index
        // 0 puts those contacts above all sorted ones.
        InviteContactsToGroupActivity.setRecentSessions(this.activity, friendSessions);
        InviteContactsToGroupActivity.getContacts(this.activity).addAll(0,
                InviteContactsToGroupActivity.getRecentContacts(this.activity));
        // to refresh contacts
        InviteContactsToGroupActivity.getHandler(this.activity).sendEmptyMessage(12);
    }
}
