/*
 * Turns on mobile contacts for the signed-in user and starts loading them. It saves the
 * open-contact flag under the current username and shows the is_loading state. It then swaps the
 * layouts and calls loadMobileContacts(false).
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.contact.activity.MobileContactActivity;

/**
 * 刷新联系人
 */
public class MobileContactOpenClickListener implements
        View.OnClickListener
{
    final MobileContactActivity activity;

    public MobileContactOpenClickListener(MobileContactActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        HighChatPreferences.setOpenContact(
                AccountManager.getInstance().getUsername(), true);
        MobileContactActivity.forwardToBase(this.activity, this.activity,
                R.string.is_loading);
        // The initial layout hides and the mobile list shows before the sync starts.
        MobileContactActivity.getInitLayout(this.activity).setVisibility(View.GONE);
        MobileContactActivity.getMobileLayout(this.activity).setVisibility(View.VISIBLE);
        // The load runs on the click's thread, whereas MobileContactsLoadThread makes the same
        // call on a thread of its own.
        AccountManager.getInstance().loadMobileContacts(false);
    }
}
