/*
 * Builds the chooser's contact list off the UI thread and then signals the activity's handler. It
 * fills the adapter contact list with the ITEM_NORMAL contacts as ordered by sortContacts and
 * moves "#" initials to the end. It then prepends up to 15 recent contacts relabelled with the
 * recent heading, copies previously selected users into the activity's selection, and records the
 * total and selected counts. Message 12 is sent last, after every list and count has been written
 * from this thread.
 */
package unnamed;

import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.broastcastchat.activity.BroadcastChatActivity;
import com.selravik.wheetalk.app.broastcastchat.activity.ChooseContactsActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class LoadContactsThread extends Thread {

  final ChooseContactsActivity activity;

  public LoadContactsThread(ChooseContactsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    ChooseContactsActivity.getAdapterContacts(activity).clear();
    List<UserEntity> contactList = AccountManager.getInstance().getUserMap().get(IMContactManager.ItemType.ITEM_NORMAL);
    // the server's friend list holds the user's own card too: the chooser lists friends only
    contactList.remove(new UserEntity(AccountManager.getInstance().getUserId()));
    activity.sortContacts(contactList);
    // A copy lets the loop iterate contactList while reordering sortedList. Example: A, #x, B, #y
    // ends as A, B, #x, #y, which keeps the order among the "#" contacts.
    List<UserEntity> sortedList = new ArrayList<UserEntity>(contactList);
    // contacts without a letter initial go to the end
    for (UserEntity contact : contactList) {
      // Precondition: getInitial is non-null for every contact here.
      if (contact.getInitial().equals("#")) {
        sortedList.remove(contact);
        sortedList.add(contact);
      }
    }
    ChooseContactsActivity.getAdapterContacts(activity).addAll(sortedList);
    // The total counts only these contacts, taken before the recent contacts are prepended.
    ChooseContactsActivity.setTotalCount(activity, sortedList.size());

    // get recently contacted
    Set<String> recentNames = HighChatPreferences.getRecentContact(AccountManager.getInstance().getUsername());
    if (recentNames != null) {
      for (String name : recentNames) {
        UserEntity contact = null;
        try {
          contact = IMContactManager.instance().findContact(name);
        } catch (DBInitialFailedException e) {
          e.printStackTrace();
        }
        if (contact != null) {
          // Found contacts are appended to whatever getAllContacts already holds, since the code
          // here does not clear it first.
          ChooseContactsActivity.getAllContacts(activity).add(contact);
        }
      }
    }
    // More than 15 recent contacts are cut to the first 15 in the order found; subList returns a
    // view backed by the longer list.
    if (ChooseContactsActivity.getAllContacts(activity).size() > 15) {
      ChooseContactsActivity.setAllContacts(activity, ChooseContactsActivity.getAllContacts(activity).subList(0, 15));
    }
    for (UserEntity contact : ChooseContactsActivity.getAllContacts(activity)) {
      // Every recent entity gets the recent label as its initial, so ContactAdapter groups them
      // under one header. The entity objects themselves are changed.
      contact.setInitial(activity.getString(R.string.choose_recent));
    }
    activity.sortContacts(ChooseContactsActivity.getAllContacts(activity));
    // Inserted at index 0 so the recent contacts lead the list. A contact found as recent can then
    // appear both here and in the main list.
    ChooseContactsActivity.getAdapterContacts(activity).addAll(0, ChooseContactsActivity.getAllContacts(activity));

    // get previously selected users
    LinkedHashMap<String, UserEntity> tmpMap = BroadcastChatActivity.getRecentUsers();
    if (tmpMap != null) {
      // putAll adds to the selection without clearing it; a key already present takes the new
      // value.
      ChooseContactsActivity.getSelectedUsers(activity).putAll(tmpMap);
    }
    ChooseContactsActivity.setSelectedCount(activity, ChooseContactsActivity.getSelectedUsers(activity).size());

    // notify that loading is done
    ChooseContactsActivity.getHandler(activity).sendEmptyMessage(12);
  }
}
