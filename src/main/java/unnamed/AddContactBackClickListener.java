/*
 * Closes the add-contact screen: a click on the view this listener is attached to finishes the
 * activity given to the constructor.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.contact.activity.AddContactActivity;

public class AddContactBackClickListener implements
        View.OnClickListener
{
    final AddContactActivity activity;

    public AddContactBackClickListener(AddContactActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        this.activity.finish();
    }
}
