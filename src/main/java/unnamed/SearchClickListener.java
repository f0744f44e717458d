/*
 * On a throttled click, opens SearchFriendFragment in search_display_container with the message
 * and the loaded peers, then stores it and switches mode to search so that dismissSearch can close
 * it.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.R;

class SearchClickListener extends ThrottledClickListener {

	SearchClickListener(ChooseContactFragment fragment) {
		this.fragment = fragment;
	}

	final ChooseContactFragment fragment;

	@Override
	public void onThrottledClick(View v) {
		fragment.searchFragment = SearchFriendFragment.show(
				fragment.getActivity(), R.id.search_display_container,
				fragment.messageEntity,fragment.peers);
		fragment.mode = ChooseContactFragment.MODE_SEARCH;
	}

}
