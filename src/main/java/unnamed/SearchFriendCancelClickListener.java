/*
 * Cancel button handler: logs, hides the soft keyboard from the fragment's activity, then removes
 * the search fragment through its static hide.
 */
package unnamed;

import android.view.View;

class SearchFriendCancelClickListener implements View.OnClickListener {
	final SearchFriendFragment fragment;

	SearchFriendCancelClickListener(SearchFriendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		AppLogger.debug(SearchFriendFragment.TAG, "oncancle");
		InputMethodUtils.hideSoftInput(fragment.getActivity());
		SearchFriendFragment.hide(fragment);
	}
}
