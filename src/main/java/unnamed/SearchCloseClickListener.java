/*
 * Throttled close action for the contact search: onThrottledClick hands the selected members back
 * through returnSelectedMembers, ignoring the clicked view.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.chat.groupchat.activity.SearchContactToCreateActivity;

/**
 * Finishes the selection on click.
 */
public class SearchCloseClickListener extends ThrottledClickListener {

	final SearchContactToCreateActivity activity;

	public SearchCloseClickListener(SearchContactToCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onThrottledClick(View v) {
		SearchContactToCreateActivity.returnSelectedMembers(activity);
	}
}
