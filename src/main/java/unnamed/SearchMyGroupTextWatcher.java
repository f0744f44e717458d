/*
 * Re-filters the group list using the full current text on every change and shows the clear button
 * only while the box is non-empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.selravik.wheetalk.app.chat.groupchat.activity.SearchMyGroupActivity;

/**
 * Filters the groups by the typed text and toggles the clear button
 * visibility.
 */
public class SearchMyGroupTextWatcher implements TextWatcher {

	final SearchMyGroupActivity activity;

	public SearchMyGroupTextWatcher(SearchMyGroupActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        SearchMyGroupActivity.filterGroups(this.activity, s);
        // Empty text, such as after the box is cleared, sets INVISIBLE, which hides the button but
        // keeps its layout space.
        if (s.length() > 0) {
            SearchMyGroupActivity.getClearButton(this.activity).setVisibility(View.VISIBLE);
        } else {
            SearchMyGroupActivity.getClearButton(this.activity).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // noop
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // noop
    }
}
