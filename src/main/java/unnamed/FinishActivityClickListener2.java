package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.contact.activity.AddContactActivity;

public class FinishActivityClickListener2 implements
        View.OnClickListener
{
    final AddContactActivity activity;

    public FinishActivityClickListener2(AddContactActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        // Finishes the add-contact screen on click; no result is set.
        this.activity.finish();
    }
}
