/*
 * Keeps the add-by-search clear control in step with the input's text. The control is shown while
 * the input holds at least one character and hidden when it is empty; the before and after
 * callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.selravik.wheetalk.app.contact.activity.SearchToAddActivity;

public class AddSearchTextWatcher implements TextWatcher {

    final SearchToAddActivity activity;

    public AddSearchTextWatcher(SearchToAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            SearchToAddActivity.getClearButton(activity).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the control keeps its space in the layout while the
            // input is empty.
            SearchToAddActivity.getClearButton(activity).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
