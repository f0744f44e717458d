/*
 * Click listener that ends the contact search by handing the selection back through
 * SearchContactToCreateActivity.returnSelectedMembers, whatever view was clicked.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.chat.groupchat.activity.SearchContactToCreateActivity;

/**
 * Finishes the selection on click.
 */
public class DismissSearchClickListener implements View.OnClickListener {

	final SearchContactToCreateActivity activity;

	public DismissSearchClickListener(SearchContactToCreateActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onClick(View v) {
        SearchContactToCreateActivity.returnSelectedMembers(this.activity);
    }
}
