/*
 * Closes the add-by-search screen when its back control is clicked, by calling finish on the
 * activity passed to the constructor.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.contact.activity.SearchToAddActivity;

public class AddSearchBackClickListener implements View.OnClickListener {

    final SearchToAddActivity activity;

    public AddSearchBackClickListener(SearchToAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
