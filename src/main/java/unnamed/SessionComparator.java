package unnamed;

import android.text.TextUtils;

import com.prirara.msg.db.entity.AnonymityUserEntity;
import com.prirara.msg.db.entity.GroupEntity;
import com.prirara.msg.db.entity.PeerEntity;
import com.prirara.msg.db.entity.SessionEntity;
import com.prirara.msg.db.entity.SessionType;
import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.utils.CommonUtil;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最近联系人的时间排序逻辑
 * 如果时间相同，按照名字排序
 */
final class SessionComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareSessions((SessionEntity) lhs, (SessionEntity) rhs);
    }

    /**
     * Most recently updated sessions come first; names break ties only when the updated values are
     * exactly equal.
     */
    public int compareSessions(SessionEntity lhs, SessionEntity rhs) {
        int value = 0;

        long l_date = lhs.getUpdated();
        long r_date = rhs.getUpdated();
        if (l_date == r_date) {

            String LhsStr = "";
            String RhsStr = "";

            PeerEntity l_peerAbs = lhs.getPeerAbs();
            PeerEntity r_peerAbs = rhs.getPeerAbs();
            // Names follow the user rule remark > nickName > mainName; the peer must be a
            // UserEntity for single sessions and a GroupEntity for group sessions.
            if(lhs.getSessionType() == SessionType.SESSION_TYPE_SINGLE){
                UserEntity l_userEntity = (UserEntity) l_peerAbs;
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
            }else if (lhs.getSessionType() == SessionType.SESSION_TYPE_GROUP){
                GroupEntity l_groupEntity = (GroupEntity) l_peerAbs;
                LhsStr = l_groupEntity.getGroupName();
            }else if (lhs.getSessionType() == SessionType.SESSION_TYPE_ANONYMOUS){

                // Anonymous peers sort by the tag name parsed from the JSON peer info; on
                // JSONException the name stays "" from its initial value.
                try {
                    JSONObject jsonObject = new JSONObject(lhs.getPeerInfo());
                    AnonymityUserEntity anonymityUserEntity = AnonymityUserEntity.parseAnonymousEntityFromJson(jsonObject);
                    LhsStr = anonymityUserEntity.getTagName();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }else {
                LhsStr = "";
            }

            if(rhs.getSessionType() == SessionType.SESSION_TYPE_SINGLE){
                UserEntity l_userEntity = (UserEntity) r_peerAbs;
                String l_remark = l_userEntity.getRemark();
                String l_nickName = l_userEntity.getNickName();
                String l_mainName = l_userEntity.getMainName();

                if (TextUtils.isEmpty(l_remark)) {
                    if (TextUtils.isEmpty(l_nickName)) {
                        RhsStr = l_mainName;
                    } else {
                        RhsStr = l_nickName;
                    }
                } else{
                    RhsStr = l_remark;
                }
            }else if (rhs.getSessionType() == SessionType.SESSION_TYPE_GROUP){
                GroupEntity l_groupEntity = (GroupEntity) r_peerAbs;
                RhsStr = l_groupEntity.getGroupName();
            }else if (rhs.getSessionType() == SessionType.SESSION_TYPE_ANONYMOUS){

                try {
                    JSONObject jsonObject = new JSONObject(rhs.getPeerInfo());
                    AnonymityUserEntity anonymityUserEntity = AnonymityUserEntity.parseAnonymousEntityFromJson(jsonObject);
                    RhsStr = anonymityUserEntity.getTagName();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reset to "" so a parse failure on either side gives the same empty name.
                    RhsStr = "";
                }

            }else {
                RhsStr = "";
            }

            // The names are converted with CommonUtil.cn2Spell, not StringUtils.getPinYin, then
            // compared ascending.
            String pinyinLHS = CommonUtil.cn2Spell(LhsStr);
            String pinyinRHS = CommonUtil.cn2Spell(RhsStr);

            value = pinyinRHS.compareTo(pinyinLHS);
            value = -value;
        } else {
            // A larger updated value returns -1 and sorts first; for example, lhs 200 against rhs
            // 100 gives -1.
            value = l_date == r_date ? 0 : l_date < r_date ? 1 : -1;
        }

        return value;
    }
}
