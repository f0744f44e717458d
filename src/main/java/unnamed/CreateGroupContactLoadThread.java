/*
 * Background thread that rebuilds the activity's shared user list. It clears the list and adds the
 * normal contacts returned by removeSelfFromList, sorted with "#" entries last. It then inserts
 * recent single-chat peers from the session list in front and sends message 12 to the activity's
 * handler.
 */
package unnamed;

import com.prirara.msg.db.entity.SessionEntity;
import com.prirara.msg.db.entity.SessionType;
import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.prirara.msg.imservice.manager.IMSessionManager;
import com.selravik.wheetalk.app.chat.groupchat.activity.SelectContactsToCreateGroupActivity;

import java.util.ArrayList;
import java.util.List;

public class CreateGroupContactLoadThread extends Thread {

	final SelectContactsToCreateGroupActivity activity;

	public CreateGroupContactLoadThread(SelectContactsToCreateGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		SelectContactsToCreateGroupActivity.getAllUsers(activity).clear();
		List<UserEntity> list = AccountManager.getInstance().getUserMap().get(IMContactManager.ItemType.ITEM_NORMAL);
		List<UserEntity> contactList = SelectContactsToCreateGroupActivity.removeSelfFromList(activity, list);
		EntityListSorter.sortUsers(contactList);
		// Make sure "#" entries are in last location.
		List<UserEntity> contactListTmp = new ArrayList<>(contactList);
		// The loop walks the sorted original while moving items in the copy, so each "#" entry
		// moves once and keeps its order: [#x, A, #y] becomes [A, #x, #y].
		for (UserEntity u : contactList) {
			if (u.getInitial().equals("#")) {
				contactListTmp.remove(u);
				contactListTmp.add(u);
			}
		}
		SelectContactsToCreateGroupActivity.getAllUsers(activity).addAll(contactListTmp);
		List<SessionEntity> sessions = IMSessionManager.instance().getSessionList();
		List<SessionEntity> sessionList = new ArrayList<SessionEntity>();
		if (sessions != null) {
			// Only single-chat sessions with a non-null peer are kept; a null session list leaves
			// this empty.
			for (SessionEntity session : sessions) {
				if (session.getSessionType() == SessionType.SESSION_TYPE_SINGLE &&
						(UserEntity) session.getPeerAbs() != null) {
					sessionList.add(session);
				}
			}
		}
		EntityListSorter.sortSessions(sessionList);
		SelectContactsToCreateGroupActivity.loadRecentUsers(activity, sessionList);
		// Recent users go in at index 0, ahead of the contacts added above.
		SelectContactsToCreateGroupActivity.getAllUsers(activity).addAll(0, SelectContactsToCreateGroupActivity.getRecentUsers(activity));
		SelectContactsToCreateGroupActivity.getHandler(activity).sendEmptyMessage(12);
	}
}
