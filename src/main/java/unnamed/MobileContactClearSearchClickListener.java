/*
 * Resets the search on the mobile contact screen when clicked, through the activity's
 * triggerResetSearch. The reset itself is done by the activity.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.contact.activity.MobileContactActivity;

public class MobileContactClearSearchClickListener implements
        View.OnClickListener
{
    final MobileContactActivity activity;

    public MobileContactClearSearchClickListener(MobileContactActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        MobileContactActivity.triggerResetSearch(this.activity);
    }
}
