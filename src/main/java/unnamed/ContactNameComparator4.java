package unnamed;

import com.prirara.msg.db.entity.ContactEntity;

import java.util.Comparator;

/**
 * Same pinyin order, used when the first group is empty and only matches are listed.
 */
class ContactNameComparator4 implements
        Comparator
{
    final SortContactsThread owner;

    ContactNameComparator4(SortContactsThread owner)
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
