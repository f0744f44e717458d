/*
 * On any editor action in the search field, logs and hides the soft keyboard. Returning false
 * leaves the action unconsumed, so default handling still runs.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
	final SearchFriendFragment fragment;

	EditorActionListener(SearchFriendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		AppLogger.debug(SearchFriendFragment.TAG, "setOnEditorActionListener");
		InputMethodUtils.hideSoftInput(fragment.getActivity());
		return false;
	}
}
