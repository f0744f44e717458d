/*
 * Hides the soft keyboard for the name field on every editor action. Returning false leaves the
 * action unconsumed, so the TextView still applies its default handling.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.selravik.wheetalk.app.register.activity.AddUserNameActivity;

public class AddUserNameEditorActionListener implements TextView.OnEditorActionListener {
    final AddUserNameActivity activity;

    public AddUserNameEditorActionListener(AddUserNameActivity self) {
        activity = self;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        InputMethodUtils.hideSoftInputForView(AddUserNameActivity.getContext(activity),
                AddUserNameActivity.getNameEditText(activity));
        return false;
    }
}
