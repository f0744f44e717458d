/*
 * Finishes the mobile contact activity when the view this listener is attached to is clicked.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.contact.activity.MobileContactActivity;

public class FinishMobileContactClickListener implements
        View.OnClickListener
{
    final MobileContactActivity activity;

    public FinishMobileContactClickListener(MobileContactActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        this.activity.finish();
    }
}
