package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.selravik.wheetalk.app.chat.groupchat.activity.SearchContactToCreateActivity;

/**
 * Dismisses the keyboard on any editor action.
 */
public class HideKeyboardEditorListener implements TextView.OnEditorActionListener {

	final SearchContactToCreateActivity activity;

	public HideKeyboardEditorListener(SearchContactToCreateActivity activity) {
		this.activity = activity;
	}

	@Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Runs for every action id, and returns false so the editor's default handling of the
		// action still happens.
		InputMethodUtils.hideSoftInput(this.activity);
        return false; // i.e. we do not consume the event
    }
}
