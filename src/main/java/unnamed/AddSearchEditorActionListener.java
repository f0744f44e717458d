/*
 * Starts a search on the add-by-search screen when the soft keyboard's search action fires, then
 * hides the keyboard.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.selravik.wheetalk.app.contact.activity.SearchToAddActivity;

public class AddSearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchToAddActivity activity;

    public AddSearchEditorActionListener(SearchToAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int id, KeyEvent event) {
        // A null event means the action came from the input method itself rather than from a
        // hardware key event, so only that path starts the search.
        if (id == EditorInfo.IME_ACTION_SEARCH && event == null) {
            activity.startSearch();
            InputMethodUtils.hideSoftInput(activity);
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
