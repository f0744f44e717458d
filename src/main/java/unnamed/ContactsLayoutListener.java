/*
 * Keyboard-state listener for ChooseContactsActivity's auto-height layout. When the keyboard
 * appears it scrolls the content above the keyboard, and when the keyboard hides it refreshes the
 * views of the selected contacts.
 */
package unnamed;

import com.selravik.wheetalk.app.broastcastchat.activity.ChooseContactsActivity;
import com.selravik.wheetalk.widget.AutoHeightLayout;

public class ContactsLayoutListener implements AutoHeightLayout.OnKeyboardStateChangeListener {
    final ChooseContactsActivity host;

    public ContactsLayoutListener(ChooseContactsActivity activity) {
        this.host = activity;
    }

    @Override
    public void onKeyboardShown() {
        ChooseContactsActivity.scrollAboveKeyboard(this.host);
    }

    @Override
    public void onKeyboardHidden() {
        ChooseContactsActivity.refreshSelectedViews(this.host);
    }
}
