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
     * An owner sorts before any other role; two owners or two non-owners compare as equal. Roles are
     * compared by their toString text.
     */
    public int compareMembers(GroupMemberEntity lhs, GroupMemberEntity rhs) {
        boolean lhsOwner = lhs.getUserRole().toString().equals(GroupMemberDao.GroupMemberRole.ROLE_GROUP_OWNER.toString());
        boolean rhsOwner = rhs.getUserRole().toString().equals(GroupMemberDao.GroupMemberRole.ROLE_GROUP_OWNER.toString());
        if(lhsOwner == rhsOwner){
            return 0;
        }
        if(lhsOwner){
            return -1;
        } else {
            return 1;
        }
    }
}
