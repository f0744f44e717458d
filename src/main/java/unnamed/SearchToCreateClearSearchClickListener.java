/*
 * Empties the search box of the create-flow contact search on click.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.chat.groupchat.activity.SearchContactToCreateActivity;

/**
 * Clears the search box.
 */
public class SearchToCreateClearSearchClickListener implements View.OnClickListener {

	final SearchContactToCreateActivity activity;

	public SearchToCreateClearSearchClickListener(SearchContactToCreateActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onClick(View v) {
        // Clearing the Editable notifies any attached TextWatcher with empty text, so a filtering
        // watcher on this input runs again.
        SearchContactToCreateActivity.getSearchInput(this.activity).getText().clear();
    }
}
