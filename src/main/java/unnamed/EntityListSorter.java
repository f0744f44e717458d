/*
 * Sorts entity lists in place, each entity kind with its own comparator; Collections.sort is
 * stable, so equal elements keep their order.
 */
package unnamed;

import com.prirara.msg.db.entity.GroupMemberEntity;
import com.prirara.msg.db.entity.PeerEntity;
import com.prirara.msg.db.entity.SessionEntity;
import com.prirara.msg.db.entity.UserEntity;

import java.util.Collections;
import java.util.List;

/**
 *@description
 *   聚合所有列表排序器
 */
public class EntityListSorter {
    public static void sortUsers(List<UserEntity> items) {
        Collections.sort(items, new UserEntityNameComparator());
    }

    public static void sortPeers(List<PeerEntity> items) {
        Collections.sort(items, new PeerNameComparator());
    }

    public static void sortSessions(List<SessionEntity> items) {
        Collections.sort(items, new SessionComparator());
    }

    public static void sortGroupMembers(List<GroupMemberEntity> items) {
        // Null and single-element lists return early; the other sorters hand items straight to
        // Collections.sort, which throws on null.
        if (items == null || items.size() <= 1) return;
        Collections.sort(items, new GroupOwnerFirstComparator());
    }
}
