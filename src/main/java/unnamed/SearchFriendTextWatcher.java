/*
 * Refilters the contact list on every text change. The clear button is visible only when text is
 * present; when empty it becomes INVISIBLE, keeping its layout space. The before and after hooks
 * do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchFriendTextWatcher implements TextWatcher {
	final SearchFriendFragment fragment;

	SearchFriendTextWatcher(SearchFriendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		fragment.filterContacts(s);
		fragment.clearButton.setVisibility((s.length() > 0 ? View.VISIBLE
				: View.INVISIBLE));
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
