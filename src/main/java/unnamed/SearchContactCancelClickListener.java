/*
 * Closes the contact search screen when its cancel control is clicked, by calling finish on the
 * activity given at construction.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.contact.activity.SearchContactActivity;

public class SearchContactCancelClickListener implements View.OnClickListener {

    final SearchContactActivity activity;

    public SearchContactCancelClickListener(SearchContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
