/*
 * Click handler for the add-couple screen's close control; a click finishes the activity it was
 * built with.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.couple.activity.AddCPActivity;

public class AddCpCloseClickListener implements View.OnClickListener {

    final AddCPActivity activity;

    public AddCpCloseClickListener(AddCPActivity addCPActivity) {
        this.activity = addCPActivity;
    }

    public void onClick(View v) {
        activity.finish();
    }

}
