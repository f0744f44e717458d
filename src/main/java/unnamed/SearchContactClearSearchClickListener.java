/*
 * Empties the contact search input in place when the clear control is clicked. Any text watcher on
 * the input is notified of the now-empty text as a normal change.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.contact.activity.SearchContactActivity;

public class SearchContactClearSearchClickListener implements View.OnClickListener {

    final SearchContactActivity activity;

    public SearchContactClearSearchClickListener(SearchContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SearchContactActivity.getSearchInput(activity).getText().clear();
    }
}
