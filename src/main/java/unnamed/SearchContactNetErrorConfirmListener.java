/*
 * Dismisses the waiting dialog on the contact search screen when the network-error confirm control
 * is clicked, using the activity's static hideWaitingDialog accessor.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.contact.activity.SearchContactActivity;

public class SearchContactNetErrorConfirmListener implements View.OnClickListener {

    final SearchContactActivity activity;

    public SearchContactNetErrorConfirmListener(SearchContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SearchContactActivity.hideWaitingDialog(activity);
    }
}
