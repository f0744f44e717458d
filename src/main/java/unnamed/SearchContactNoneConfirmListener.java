/*
 * Dismisses the waiting indicator on the contact search screen when its confirm control is
 * clicked, using the activity's static hideWaiting method.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.contact.activity.SearchContactActivity;

public class SearchContactNoneConfirmListener implements View.OnClickListener {

    final SearchContactActivity activity;

    public SearchContactNoneConfirmListener(SearchContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SearchContactActivity.hideWaiting(activity);
    }
}
