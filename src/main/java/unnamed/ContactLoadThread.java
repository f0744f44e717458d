/*
 * Loads the forward-target list off the UI thread. It fetches all contacts and groups, sorts them,
 * moves "#"-initial entries to the end and appends them to fragment.peers. Then it takes sessions
 * that have a peer, sorts them, builds recentPeers through addRecentPeers, inserts those at the
 * front of peers and sets contactsLoaded. Last, it posts LoadFinishRunnable to the UI thread, but
 * only while the fragment still has an activity.
 */
package unnamed;

import com.prirara.msg.db.entity.GroupEntity;
import com.prirara.msg.db.entity.PeerEntity;
import com.prirara.msg.db.entity.SessionEntity;
import com.prirara.msg.db.entity.SessionType;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.prirara.msg.imservice.manager.IMSessionManager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

class ContactLoadThread extends Thread {

	ContactLoadThread(ChooseContactFragment fragment) {
		this.fragment = fragment;
	}

	final ChooseContactFragment fragment;

	@Override
	public void run() {
		List<PeerEntity> peerEntities = IMContactManager.instance()
				.getAllContactAndGroupList();
		// This loop only logs group names and leaves the list unchanged.
		for (PeerEntity peerEntity : peerEntities) {
			if (peerEntity.getType() == SessionType.SESSION_TYPE_GROUP
					.getSessionTypeCode()) {
				GroupEntity groupEntity = (GroupEntity) peerEntity;
				AppLogger.error(ChooseContactFragment.TAG,
						"getContactList# peer name :" + groupEntity.getGroupName());
			}
		}
		AppLogger.error(ChooseContactFragment.TAG, "getContactList# sort PeerList start");
		EntityListSorter.sortPeers(peerEntities);
		AppLogger.error(ChooseContactFragment.TAG, "getContactList# sort PeerList end");
		// Entries are moved within a copy, so the list being iterated is never changed. For
		// example, [#a, B, #c] becomes [B, #a, #c], and the "#" entries keep their relative order.
		List<PeerEntity> orderedPeers = new ArrayList<>(peerEntities);
		for (PeerEntity peerEntity : peerEntities) {
			// 首字母为 # 的条目统一移到列表末尾
			if (peerEntity != null) {
				if ("#".equals(peerEntity.getInitial())) {
					orderedPeers.remove(peerEntity);
					orderedPeers.add(peerEntity);
				}
			}
		}
		AppLogger.errorAndSave(ChooseContactFragment.TAG,"getAllContactAndGroupList ok list size is " + peerEntities.size());
		// Appends without clearing, so peers grows if it already held entries.
		fragment.peers.addAll(orderedPeers);

		List<SessionEntity> recentSession = IMSessionManager.instance()
				.getSessionList();
		AppLogger.errorAndSave(ChooseContactFragment.TAG,"getSessionList ok list size is " + (recentSession != null ? recentSession.size() : 0));
		List<SessionEntity> shouldUse = new ArrayList<SessionEntity>();
		// A null session list leaves shouldUse empty, and addRecentPeers then returns at once.
		if (recentSession != null) {
			for (SessionEntity sessionEntity : recentSession) {

				if (sessionEntity.getPeerAbs() != null) {
					shouldUse.add(sessionEntity);
				}

			}
		}
		EntityListSorter.sortSessions(shouldUse);
		AppLogger.errorAndSave(ChooseContactFragment.TAG,"sortAsTimeList ok");
		ChooseContactFragment.accessAddRecentPeers(fragment, shouldUse);
		AppLogger.errorAndSave(ChooseContactFragment.TAG,"addRecentPeerEntity ok");
		// Recent peers go in at index 0 so they are listed before all contacts; item positions
		// count from here.
		fragment.peers.addAll(0, fragment.recentPeers);
		fragment.contactsLoaded = true;
		AppLogger.errorAndSave(ChooseContactFragment.TAG,"addAll ok");
		Activity activity = fragment.getActivity();
		// With no activity, for example after detach, nothing is posted and the loading dialog is
		// not dismissed.
		if (activity != null) {
			activity.runOnUiThread(new LoadFinishRunnable(this));
		}

	}
}
