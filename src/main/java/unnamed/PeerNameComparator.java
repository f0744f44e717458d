package unnamed;

import android.text.TextUtils;

import com.prirara.msg.db.entity.GroupEntity;
import com.prirara.msg.db.entity.PeerEntity;
import com.prirara.msg.db.entity.SessionType;
import com.prirara.msg.db.entity.UserEntity;

import java.util.Comparator;

/**
 * 名字排序原则：用户为 remark > nickName > mainName，群组为 groupName
 */
final class PeerNameComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return comparePeers((PeerEntity) lhs, (PeerEntity) rhs);
    }

    /**
     * 首字符的排序逻辑======>排序规则从A-Z
     */
    public int comparePeers(PeerEntity lhs, PeerEntity rhs) {

        String LhsStr = "";
        String RhsStr = "";

        // The type code decides the cast: single sessions must be UserEntity and groups
        // GroupEntity, otherwise the cast throws ClassCastException.
        if(lhs.getType() == SessionType.SESSION_TYPE_SINGLE.getSessionTypeCode()){
            UserEntity l_userEntity = (UserEntity) lhs;
            String l_remark = l_userEntity.getRemark();
            String l_nickName = l_userEntity.getNickName();
            String l_mainName = l_userEntity.getMainName();

            if (TextUtils.isEmpty(l_remark)) {
                if (TextUtils.isEmpty(l_nickName)) {
                    LhsStr = l_mainName;
                } else {
                    LhsStr = l_nickName;
                }
            } else{
                LhsStr = l_remark;
            }
        } else if(lhs.getType() == SessionType.SESSION_TYPE_GROUP.getSessionTypeCode()){
            GroupEntity l_groupEntity = (GroupEntity) lhs;
            String l_groupName = l_groupEntity.getGroupName();
            if(!TextUtils.isEmpty(l_groupName)){
                // Groups sort only by the first letter of their name, while users sort by the full
                // name; an empty group name leaves "".
                LhsStr = StringUtils.getFirstLetter(l_groupName);
            }
        } else {
            // Any other type sorts by the empty string, so it comes before every non-empty name.
            LhsStr = "";
        }

        if(rhs.getType() == SessionType.SESSION_TYPE_SINGLE.getSessionTypeCode()){
            UserEntity r_userEntity = (UserEntity) rhs;
            String r_remark = r_userEntity.getRemark();
            String r_nickName = r_userEntity.getNickName();
            String r_mainName = r_userEntity.getMainName();

            if (TextUtils.isEmpty(r_remark)) {
                if (TextUtils.isEmpty(r_nickName)) {
                    RhsStr = r_mainName;
                } else {
                    RhsStr = r_nickName;
                }
            } else {
                RhsStr = r_remark;
            }
        } else if(rhs.getType() == SessionType.SESSION_TYPE_GROUP.getSessionTypeCode()){
            GroupEntity r_groupEntity = (GroupEntity) rhs;
            String r_groupName = r_groupEntity.getGroupName();
            if(!TextUtils.isEmpty(r_groupName)){
                RhsStr = StringUtils.getFirstLetter(r_groupName);
            }
        } else {
            RhsStr = "";
        }

        String pinyinLHS = StringUtils.getPinYin(LhsStr);
        String pinyinRHS = StringUtils.getPinYin(RhsStr);

        // Same as lhs.compareTo(rhs) on the pinyin strings: ascending A to Z.
        return -pinyinRHS.compareTo(pinyinLHS);
    }
}
