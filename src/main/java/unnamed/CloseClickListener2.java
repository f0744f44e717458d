package unnamed;

import android.view.View;

class CloseClickListener2 implements View.OnClickListener {
	final SearchFriendFragment fragment;

	CloseClickListener2(SearchFriendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Tapping the search bar area dismisses the overlay like cancel.
		InputMethodUtils.hideSoftInput(fragment.getActivity());
		SearchFriendFragment.hide(fragment);
	}
}
