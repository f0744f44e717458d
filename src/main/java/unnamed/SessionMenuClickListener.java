/*
 * Deletes anonymous sessions from the recommendation list when a swipe-menu item is clicked. Only
 * sessions of type SESSION_TYPE_ANONYMOUS are handled: subType 1 removes only the local session,
 * and subType 2 goes through removeAnonymitySession. Other subtypes and session types are ignored.
 * After a removal the entry is taken out of the fragment's sessionList and the adapter is
 * notified.
 */
package unnamed;

import com.prirara.msg.db.entity.SessionEntity;
import com.prirara.msg.db.entity.SessionType;
import com.prirara.msg.imservice.manager.IMSessionManager;
import com.selravik.wheetalk.widget.pulltorefresh.PullToRefreshSwipeMenuListView;
import com.selravik.wheetalk.widget.pulltorefresh.SwipeMenu;

class SessionMenuClickListener implements PullToRefreshSwipeMenuListView.OnMenuItemClickListener {
    final AnonymityRecommendFragment host;

    SessionMenuClickListener(AnonymityRecommendFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        // The menu index is not checked, so any menu item on the row leads to the same deletion.
        SessionEntity sessionEntity = (SessionEntity) this.host.adapter.getItem(position);
        // 只处理匿名会话
        if (sessionEntity.getSessionType() == SessionType.SESSION_TYPE_ANONYMOUS) {
            if (sessionEntity.getSubType() == 1) {
                // 单纯删除本地会话
                IMSessionManager.instance().removeLocalSession(sessionEntity.getSessionKey());
                // 删除session
                this.host.sessionList.remove(sessionEntity);
                this.host.adapter.notifyDataSetChanged();
            }
            else if (sessionEntity.getSubType() == 2) {
                // A removal notice is sent only if this side has not already received the peer's
                // removal.
                boolean sendNotice = !sessionEntity.isRecvAnonymityRemove();
                IMSessionManager.instance().removeAnonymitySession(sessionEntity, false, sendNotice);
                // 删除session
                this.host.sessionList.remove(sessionEntity);
                this.host.adapter.notifyDataSetChanged();
            }
        }
    }
}
