package unnamed;

import com.prirara.msg.db.entity.ContactEntity;

import java.util.Comparator;

/**
 * Pinyin order of contact names, used for the first group in SortContactsThread.
 */
class ContactNameComparator2 implements
        Comparator
{
    final SortContactsThread owner;

    ContactNameComparator2(SortContactsThread owner)
    {
        this.owner = owner;
    }

    /**
     * Elements that are not ContactEntity throw ClassCastException here.
     */
    public int compare(Object first, Object second)
    {
        return compareContacts((ContactEntity) first,
                (ContactEntity) second);
    }

    public int compareContacts(ContactEntity first,
            ContactEntity second)
    {
        return StringUtils.getPinYin(first.getContactName())
                .compareTo(
                        StringUtils.getPinYin(second.getContactName()));
    }
}
