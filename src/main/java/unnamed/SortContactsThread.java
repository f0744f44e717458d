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
 * heading, then the remaining matches in pinyin order with "#" last. It then saves the list and
 * messages the helper.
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
                // The shared list is emptied and refilled in place; the adapter is fed from this
                // same list.
                MobileContactActivity.getContactList(this.activity).clear();
                if (contacts.size() != 0)
                {
                    // Every entry gets the same initial, so all contacts form one section at the
                    // top.
                    for (int i = contacts.size() - 1; i >= 0; i--)
                        contacts.get(i).setInitial(this.activity
                                .getResources().getString(R.string.new_mobile_contact));
                    Collections.sort(contacts, new MobileContactNameComparator(this));
                    MobileContactActivity.getContactList(this.activity).addAll(contacts);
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
                    MobileContactActivity.getContactList(this.activity).addAll(matchedContacts);
                }
                else
                {
                    Collections.sort(matchedContacts, new MobileContactNameComparator(this));
                    MobileContactActivity.getContactList(this.activity).addAll(matchedContacts);
                    // Only the activity's list changes here, so iterating matchedContacts directly
                    // needs no copy.
                    for (ContactEntity entity : matchedContacts)
                    {
                        if (entity.getInitial().equals("#"))
                        {
                            MobileContactActivity.getContactList(this.activity).remove(entity);
                            MobileContactActivity.getContactList(this.activity).add(entity);
                        }
                    }
                }
                // isFriend is 1 when IMContactManager finds the peer, otherwise 0.
                for (ContactEntity entity : (List<ContactEntity>) MobileContactActivity.getContactList(this.activity))
                {
                    if (IMContactManager.instance().findContact(entity.getPeerId()) != null)
                        entity.setIsFriend(1);
                    else
                        entity.setIsFriend(0);
                }
                // Saved as RECENT_DIR/<userId>/mobile.txt before message 10000 goes to the helper.
                FileUtils.writeObjectToFile(MobileContactActivity.getContactList(this.activity),
                        PathConstants.RECENT_DIR + AccountManager.getInstance().getUserId() + "/",
                        "mobile.txt");
                MobileContactActivity.getHelper(this.activity).sendEmptyMessage(10000);
            }
        } catch (Exception e)
        {
            // After an exception the helper gets no message, and the list stays as far as it was
            // rebuilt.
            e.printStackTrace();
        }
    }
}
