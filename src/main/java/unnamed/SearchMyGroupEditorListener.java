/*
 * Hides the soft keyboard when the search key is pressed in the group search box.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.selravik.wheetalk.app.chat.groupchat.activity.SearchMyGroupActivity;

// Tapping the search key dismisses the keyboard.
public class SearchMyGroupEditorListener implements TextView.OnEditorActionListener {

	final SearchMyGroupActivity activity;

	public SearchMyGroupEditorListener(SearchMyGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			InputMethodUtils.hideSoftInput(SearchMyGroupActivity.getContext(activity));
		}
		// Returning false leaves every action unconsumed, so the default handling still runs after
		// the keyboard is hidden.
		return false;
	}
}
