package unnamed;

import com.prirara.msg.db.dao.GroupMemberDao;
import com.prirara.msg.db.entity.GroupMemberEntity;

import java.util.Comparator;

/**
 * 群主排序在第一
 */
final class GroupOwnerFirstComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareMembers((GroupMemberEntity) lhs, (GroupMemberEntity) rhs);
    }

    /**
     * Only lhs's role is read: an owner returns -1 and any other role returns 1. Roles are
     * compared by their toString text.
     */
    public int compareMembers(GroupMemberEntity lhs, GroupMemberEntity rhs) {
        if(lhs.getUserRole().toString().equals(GroupMemberDao.GroupMemberRole.ROLE_GROUP_OWNER.toString())){
            return -1;
        } else {
            return 1;
        }
    }
}
