/*
 * On any observed change, sets the account's contact-changed flag, but only when contact access is
 * enabled for the current username; selfChange is ignored.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

public final class ContactsChangeObserver extends ContentObserver{
    public ContactsChangeObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        if (HighChatPreferences.isOpenContact(AccountManager.getInstance().getUsername()))
            AccountManager.getInstance().setContactChanged(true);
    }
}
