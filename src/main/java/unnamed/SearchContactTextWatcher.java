/*
 * Keeps the contact search screen in step with its input on every text change. The new text goes
 * to the activity's contact filter. The clear control is shown only while the text is non-empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.selravik.wheetalk.app.contact.activity.SearchContactActivity;

public class SearchContactTextWatcher implements TextWatcher {

    final SearchContactActivity activity;

    public SearchContactTextWatcher(SearchContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        SearchContactActivity.filterContacts(activity, s);
        // INVISIBLE rather than GONE, so the clear control keeps its space in the layout when the
        // text is empty.
        SearchContactActivity.getClearButton(activity).setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
