/*
 * Save button of the custom identity dialog. It compares the stored custom identity with the
 * trimmed input. It always closes the dialog and calls saveCustomIdentity unless there is nothing
 * to save.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.selravik.effects.emoticon.emoji.EmojiconEditText;
import com.selravik.wheetalk.app.anonymity.AnonymityIdentityActivity;

public class IdentitySaveClickListener implements View.OnClickListener {
    final AnonymityIdentityActivity activity;
    final EmojiconEditText inputText;

    public IdentitySaveClickListener(AnonymityIdentityActivity activity, EmojiconEditText emojiconEditText) {
        this.activity = activity;
        this.inputText = emojiconEditText;
    }

    @Override
    public void onClick(View view) {
        String identityName = HighChatPreferences.getAnonymityUserCustomerIdentity();
        String trim = inputText.getText().toString().trim();
        // Only when both are empty does the click just close the dialog and hide the keyboard. An
        // empty input with a stored identity still reaches saveCustomIdentity with "".
        if (TextUtils.isEmpty(identityName) && TextUtils.isEmpty(trim)) {
            AnonymityIdentityActivity.getIdentityDialog(activity).dismiss();
            InputMethodUtils.hideSoftInput(activity);
            return;
        }
        AnonymityIdentityActivity.getIdentityDialog(activity).dismiss();
        AnonymityIdentityActivity.saveCustomIdentity(activity, trim);
    }
}
