package unnamed;

import com.selravik.wheetalk.app.contact.activity.MobileContactActivity;

/**
 * 加载联系人线程
 * @see MobileContactActivity
 */
public class MobileContactsLoadThread extends
        Thread
{
    final MobileContactActivity activity;

    public MobileContactsLoadThread(MobileContactActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        // loadMobileContacts(false) runs on this thread, not on the caller's.
        AccountManager.getInstance().loadMobileContacts(false);
    }
}
