/*
 * Resets the add-by-search screen when its clear control is clicked. The search input's text is
 * emptied in place, and the no-result message is removed from the layout.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.contact.activity.SearchToAddActivity;

public class AddSearchClearClickListener implements View.OnClickListener {

    final SearchToAddActivity activity;

    public AddSearchClearClickListener(SearchToAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SearchToAddActivity.getSearchInput(activity).getText().clear();
        SearchToAddActivity.getNoResultText(activity).setVisibility(View.GONE);
    }
}
