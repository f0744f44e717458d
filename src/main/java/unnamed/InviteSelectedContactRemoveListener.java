/*
 * Removes a selected contact's chip from the invite screen when it is clicked and marks that
 * contact as not selected.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.db.entity.UserEntity;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;
import com.selravik.wheetalk.app.chat.groupchat.activity.InviteContactsToGroupActivity;

public class InviteSelectedContactRemoveListener implements View.OnClickListener {

	final InviteContactsToGroupActivity activity;
	/**
	 * Chip label compared with the signed-in username; a chip showing that name is never removed.
	 */
	final EmojiconTextView view;
	final UserEntity entity;

	public InviteSelectedContactRemoveListener(InviteContactsToGroupActivity activity, EmojiconTextView view, UserEntity entity) {
		this.activity = activity;
		this.view = view;
		this.entity = entity;
	}

	@Override
	public void onClick(final View v) {
		if (!view.getText().toString().equals(AccountManager.getInstance().getUsername())) {
			// The clicked view v is removed from the container, then the bound entity is
			// deselected.
			InviteContactsToGroupActivity.getSelectedContainer(activity).removeView(v);
			InviteContactsToGroupActivity.setContactSelected(activity, entity, false);
		}
	}
}
