package unnamed;

import com.prirara.msg.db.entity.ContactEntity;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.contact.activity.MobileContactActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Rebuilds the activity's mobile contact list. Contacts come first under the new_mobile_contact
 * heading, then the remaining matches in pinyin order with "#" last. It builds a new list, saves
 * it and hands it to the helper, which puts it in the activity's list on the UI thread.
 */
public class SortContactsThread extends Thread
{
    final ContactsLookupState contactSource;

    final MobileContactActivity activity;

    public SortContactsThread(MobileContactActivity activity,
            ContactsLookupState contactsLookupState)
    {
        this.activity = activity;
        this.contactSource = contactsLookupState;
    }

    public void run()
    {
        try
        {
            // Without matched contacts nothing is rebuilt, saved or signalled.
            if (this.contactSource.getMatchedContacts() != null)
            {
                // Copies are taken so that removeAll and the reorders below leave the source lists
                // untouched.
                List<ContactEntity> contacts = new ArrayList<>();
                List<ContactEntity> matchedContacts = new ArrayList<>();
                contacts.addAll(this.contactSource.getContacts());
                matchedContacts.addAll(this.contactSource.getMatchedContacts());
                // Built off the UI thread into a new list; the activity's list is left to the UI
                // thread.
                List<ContactEntity> sorted = new ArrayList<>();
                if (contacts.size() != 0)
                {
                    // Every entry gets the same initial, so all contacts form one section at the
                    // top.
                    for (int i = contacts.size() - 1; i >= 0; i--)
                        contacts.get(i).setInitial(this.activity
                                .getResources().getString(R.string.new_mobile_contact));
                    Collections.sort(contacts, new MobileContactNameComparator(this));
                    sorted.addAll(contacts);
                    // Relies on ContactEntity.equals; a match equal to a contact already listed is
                    // not added twice.
                    matchedContacts.removeAll(contacts);
                    Collections.sort(matchedContacts, new MobileContactNameComparator(this));
                    // 首字母为 # 的联系人移到末尾
                    for (ContactEntity entity : new ArrayList<>(matchedContacts))
                    {
                        // Iterating a copy avoids a ConcurrentModificationException. Example: [#a,
                        // B, #c, D] becomes [B, D, #a, #c].
                        if (entity.getInitial().equals("#"))
                        {
                            matchedContacts.remove(entity);
                            matchedContacts.add(entity);
                        }
                    }
                    sorted.addAll(matchedContacts);
                }
                else
                {
                    Collections.sort(matchedContacts, new MobileContactNameComparator(this));
                    sorted.addAll(matchedContacts);
                    // Only the new list changes here, so iterating matchedContacts directly
                    // needs no copy.
                    for (ContactEntity entity : matchedContacts)
                    {
                        if (entity.getInitial().equals("#"))
                        {
                            sorted.remove(entity);
                            sorted.add(entity);
                        }
                    }
                }
                // isFriend is 1 when IMContactManager finds the peer, otherwise 0.
                for (ContactEntity entity : sorted)
                {
                    if (IMContactManager.instance().findContact(entity.getPeerId()) != null)
                        entity.setIsFriend(1);
                    else
                        entity.setIsFriend(0);
                }
                // Saved as RECENT_DIR/<userId>/mobile.txt before message 10000 takes it to the helper.
                FileUtils.writeObjectToFile(sorted,
                        PathConstants.RECENT_DIR + AccountManager.getInstance().getUserId() + "/",
                        "mobile.txt");
                MobileContactActivity.getHelper(this.activity).obtainMessage(10000, sorted).sendToTarget();
            }
        } catch (Exception e)
        {
            // After an exception the helper gets no message, and the activity's list stays as it
            // was.
            e.printStackTrace();
        }
    }
}
