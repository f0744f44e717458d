/*
 * Click handler for a selected-member chip on the group-creation screen. It removes the tapped
 * chip from the selected container and marks its contact as deselected.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.db.entity.UserEntity;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;
import com.selravik.wheetalk.app.chat.groupchat.activity.SelectContactsToCreateGroupActivity;

public class CreateGroupRemoveMemberClickListener implements View.OnClickListener {

	final SelectContactsToCreateGroupActivity activity;
	final EmojiconTextView view;
	final UserEntity entity;


	public CreateGroupRemoveMemberClickListener(SelectContactsToCreateGroupActivity activity,
	 	        EmojiconTextView view, UserEntity entity) {
		this.activity = activity;
		this.view = view;
		this.entity = entity;
	}

	@Override
	public void onClick(View chip) {
        String customName = view.getText().toString();
        // A chip whose text equals the account nickname is never removed. The check compares
        // displayed text, not ids, so the user's own chip stays put.
        if (customName.equals(AccountManager.getInstance().getNickname()))
            return;
        // The tapped chip is removed from the container and the contact is then
        // deselected.
        SelectContactsToCreateGroupActivity.getSelectedContainer(activity).removeView(chip);
        SelectContactsToCreateGroupActivity.onUserSelectionChanged(activity, entity, false);
	}
}
