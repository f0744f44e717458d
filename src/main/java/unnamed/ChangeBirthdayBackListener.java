/*
 * Back button handler for the birthday screen. A click finishes ChangeBirthdayActivity at once and
 * sends nothing.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.settings.myaccount.activity.ChangeBirthdayActivity;

public class ChangeBirthdayBackListener implements View.OnClickListener{
    final ChangeBirthdayActivity activity;

    public ChangeBirthdayBackListener(final ChangeBirthdayActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        this.activity.finish();
    }
}
