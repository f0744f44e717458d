package unnamed;

import com.prirara.msg.db.entity.ContactEntity;

import java.util.Comparator;

/**
 * Pinyin order of contact names, used in SortContactsThread for the first group, for the matches
 * left after the first group is removed, and when the first group is empty and only matches are
 * listed.
 */
class MobileContactNameComparator implements
        Comparator
{
    final SortContactsThread owner;

    MobileContactNameComparator(SortContactsThread owner)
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
