/*
 * Orders contacts by display name, which is the remark if non-empty, else the nickname if
 * non-empty, else the main name. The chosen names are compared through their StringUtils.getPinYin
 * forms.
 */
package unnamed;

import android.text.TextUtils;

import com.prirara.msg.db.entity.UserEntity;
import com.selravik.wheetalk.app.broastcastchat.activity.ChooseContactsActivity;

import java.util.Comparator;

public class ContactNameComparator implements Comparator {

  final ChooseContactsActivity activity;

  public ContactNameComparator(ChooseContactsActivity activity) {
    this.activity = activity;
  }

  /**
   * Raw Comparator: any element that is not a UserEntity makes the cast throw ClassCastException.
   */
  @Override
  public int compare(Object o1, Object o2) {
    return compareByDisplayName((UserEntity) o1, (UserEntity) o2);
  }

  /**
   * Example: a contact with an empty remark and nickname "Bo" against a contact with remark "Al"
   * compares the converted "Bo" with the converted "Al".
   */
  public int compareByDisplayName(UserEntity lhs, UserEntity rhs) {
    String lhsName = "", rhsName = "";
    if (TextUtils.isEmpty(lhs.getRemark())) {
      if (TextUtils.isEmpty(lhs.getNickName())) {
        lhsName = lhs.getMainName();
      } else {
        lhsName = lhs.getNickName();
      }
    } else {
      lhsName = lhs.getRemark();
    }
    if (TextUtils.isEmpty(rhs.getRemark())) {
      if (TextUtils.isEmpty(rhs.getNickName())) {
        rhsName = rhs.getMainName();
      } else {
        rhsName = rhs.getNickName();
      }
    } else {
      rhsName = rhs.getRemark();
    }
    // Negating rhsName compared to lhsName gives ascending order by lhsName.
    return -1 * StringUtils.getPinYin(rhsName).compareTo(StringUtils.getPinYin(lhsName));
  }
}
