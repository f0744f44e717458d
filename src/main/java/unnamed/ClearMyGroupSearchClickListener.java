/*
 * Empties the search box of SearchMyGroupActivity on click by clearing the text of its search
 * input.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.chat.groupchat.activity.SearchMyGroupActivity;

/**
 * Resets the search box to empty.
 */
public class ClearMyGroupSearchClickListener implements View.OnClickListener {

	final SearchMyGroupActivity activity;

	public ClearMyGroupSearchClickListener(SearchMyGroupActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onClick(View v) {
        // Clearing the existing Editable keeps the same buffer, and any TextWatcher attached to
        // the input is told the text is now empty.
        SearchMyGroupActivity.getSearchInput(this.activity).getText().clear();
    }
}
