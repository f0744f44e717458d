/*
 * Removes a selected-contact chip from the create-flow search screen when it is clicked and
 * deselects the bound contact.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.db.entity.UserEntity;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;
import com.selravik.wheetalk.app.chat.groupchat.activity.SearchContactToCreateActivity;

public class SelectedContactClickListener implements View.OnClickListener {

    final SearchContactToCreateActivity activity;
    /**
     * Chip label compared with the signed-in username; the user's own chip ignores clicks and
     * stays selected.
     */
    final EmojiconTextView view;
    final UserEntity entity;

    public SelectedContactClickListener(SearchContactToCreateActivity activity, EmojiconTextView view, UserEntity entity) {
        this.activity = activity;
        this.view = view;
        this.entity = entity;
    }

    @Override
    public void onClick(final View v) {
        if (!view.getText().toString()
                .equals(AccountManager.getInstance().getUsername())) {
            // The clicked view v leaves the container before the contact is deselected.
            SearchContactToCreateActivity.getSelectedContainer(this.activity).removeView(v);
            SearchContactToCreateActivity.setContactSelected(this.activity, entity,
                    false);
        }
    }
}
