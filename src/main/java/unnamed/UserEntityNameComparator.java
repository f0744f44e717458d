package unnamed;

import android.text.TextUtils;

import com.prirara.msg.db.entity.UserEntity;

import java.util.Comparator;

/**
 * 按照pinyin的字母表顺序排序
 * 名字排序原则：remark > nickName > mainName
 */
final class UserEntityNameComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareUsers((UserEntity) lhs, (UserEntity) rhs);
    }

    /**
     * 首字符的排序逻辑======>排序规则从A-Z
     */
    public int compareUsers(UserEntity lhs, UserEntity rhs) {
        
        int value = 0;
        String LhsStr = "";
        String RhsStr = "";

        String l_remark = lhs.getRemark();
        String l_nickName = lhs.getNickName();
        String l_mainName = lhs.getMainName();

        String r_remark = rhs.getRemark();
        String r_nickName = rhs.getNickName();
        String r_mainName = rhs.getMainName();

        // Name priority is remark, then nickName, then mainName; TextUtils.isEmpty treats null and
        // "" alike, so either one falls through to the next name.
        if (TextUtils.isEmpty(l_remark)) {
            if (TextUtils.isEmpty(l_nickName)) {
                LhsStr = l_mainName;
            } else {
                LhsStr = l_nickName;
            }
        } else{
            LhsStr = l_remark;
        }

        if (TextUtils.isEmpty(r_remark)) {
            if (TextUtils.isEmpty(r_nickName)) {
                RhsStr = r_mainName;
            } else {
                RhsStr = r_nickName;
            }
        } else {
            RhsStr = r_remark;
        }

        String pinyinLHS = StringUtils.getPinYin(LhsStr);
        String pinyinRHS = StringUtils.getPinYin(RhsStr);

        // Negating rhs.compareTo(lhs) gives the same sign as lhs.compareTo(rhs), so names are
        // ordered ascending by pinyin, A to Z.
        value = pinyinRHS.compareTo(pinyinLHS);
        value = -value;

        return value;
    }
}
