/*
 * Tapping the search bar area hides the keyboard and removes the search fragment, as cancel does
 * but without logging.
 */
package unnamed;

import android.view.View;

class SearchFriendCloseClickListener implements View.OnClickListener {
	final SearchFriendFragment fragment;

	SearchFriendCloseClickListener(SearchFriendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		InputMethodUtils.hideSoftInput(fragment.getActivity());
		SearchFriendFragment.hide(fragment);
	}
}
