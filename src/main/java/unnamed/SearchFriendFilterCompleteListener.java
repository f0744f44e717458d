/*
 * Applies a finished filter pass. The result list shows only while the query it was built for is
 * non-empty, and the no-result view shows whenever the count is zero.
 */
package unnamed;

import android.view.View;
import android.widget.Filter;

class SearchFriendFilterCompleteListener implements Filter.FilterListener {
	final SearchFriendFragment fragment;
	final CharSequence chars;

	SearchFriendFilterCompleteListener(SearchFriendFragment fragment, CharSequence chars) {
		this.fragment = fragment;
		this.chars = chars;
	}

	@Override
	public void onFilterComplete(int count) {
		fragment.contactListView
				.setVisibility(chars.length() > 0 ? View.VISIBLE
						: View.GONE);
		fragment.noResultView.setVisibility(count > 0 ? View.GONE
				: View.VISIBLE);
	}
}
