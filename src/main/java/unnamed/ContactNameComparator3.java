package unnamed;

import com.prirara.msg.db.entity.ContactEntity;

import java.util.Comparator;

/**
 * Same pinyin order, applied to the matches left after the first group is removed.
 */
class ContactNameComparator3 implements
        Comparator
{
    final SortContactsThread owner;

    ContactNameComparator3(SortContactsThread owner)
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
