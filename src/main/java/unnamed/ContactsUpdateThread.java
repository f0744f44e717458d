/*
 * When started, runs the activity's startMobileTask with the lookup state given at construction,
 * on this new thread and not on the thread that called start().
 */
package unnamed;

import com.selravik.wheetalk.app.contact.activity.MobileContactActivity;

public class ContactsUpdateThread extends Thread
{
    final ContactsLookupState contactSource;

    final MobileContactActivity activity;

    public ContactsUpdateThread(MobileContactActivity activity,
            ContactsLookupState contactsLookupState)
    {
        this.activity = activity;
        this.contactSource = contactsLookupState;
    }

    public void run()
    {
        this.activity.startMobileTask(this.contactSource);
    }
}
