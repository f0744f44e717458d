package unnamed;

import android.text.TextUtils;

import com.prirara.msg.db.entity.UserEntity;
import com.selravik.wheetalk.app.broastcastchat.activity.ChooseContactsActivity;

import java.util.Comparator;

/**
 * Orders contacts by display name, taking the remark first, then the nickname, then the main name,
 * and compares their getPinYin forms.
 */
public class ContactNameComparator implements Comparator {

  final ChooseContactsActivity activity;

  public ContactNameComparator(ChooseContactsActivity activity) {
    this.activity = activity;
  }

  @Override
  public int compare(Object o1, Object o2) {
    return compareByDisplayName((UserEntity) o1, (UserEntity) o2);
  }

  public int compareByDisplayName(UserEntity contactDetails1, UserEntity contactDetails2) {
    String name1 = "", name2 = "";
    if (TextUtils.isEmpty(contactDetails1.getRemark())) {
      if (TextUtils.isEmpty(contactDetails1.getNickName())) {
        name1 = contactDetails1.getMainName();
      } else {
        name1 = contactDetails1.getNickName();
      }
    } else {
      name1 = contactDetails1.getRemark();
    }
    if (TextUtils.isEmpty(contactDetails2.getRemark())) {
      if (TextUtils.isEmpty(contactDetails2.getNickName())) {
        name2 = contactDetails2.getMainName();
      } else {
        name2 = contactDetails2.getNickName();
      }
    } else {
      name2 = contactDetails2.getRemark();
    }
    // Negating name2 compared to name1 gives ascending order by name1.
    return -1 * StringUtils.getPinYin(name2).compareTo(StringUtils.getPinYin(name1));
  }
}
