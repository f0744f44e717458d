/*
 * Clicking empties the fragment's search field, so its text watcher refilters with empty text.
 */
package unnamed;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
	final SearchFriendFragment fragment;

	ClearClickListener(SearchFriendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.searchEdit.getText().clear();
	}
}
