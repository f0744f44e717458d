/*
 * Moves from the nickname field to the birthday picker when the keyboard's action key is pressed
 * on the extra-info screen.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.selravik.wheetalk.app.register.activity.AddUserExtraInfoActivity;

public class ExtraInfoEditorActionListener implements TextView.OnEditorActionListener {
    final AddUserExtraInfoActivity activity;

    public ExtraInfoEditorActionListener(AddUserExtraInfoActivity addUserExtraInfoActivity) {
        this.activity = addUserExtraInfoActivity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The test reads the field's configured IME options, not actionId, so any editor action
        // from a view set to IME_ACTION_NEXT takes this path.
        if (textView.getImeOptions() == EditorInfo.IME_ACTION_NEXT) {
            // Focus and cursor are cleared here; ExtraInfoFocusClickListener restores both when
            // the field is tapped again.
            AddUserExtraInfoActivity.getNickName(this.activity).clearFocus();
            AddUserExtraInfoActivity.getNickName(this.activity).setCursorVisible(false);
            InputMethodUtils.hideSoftInputForView(AddUserExtraInfoActivity.getContext(this.activity), AddUserExtraInfoActivity.getNickName(this.activity));
            AddUserExtraInfoActivity.showDatePicker(this.activity, textView);
        }

        // Returning false leaves the action unconsumed, so its default handling still runs.
        return false;
    }
}
