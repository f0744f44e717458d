package unnamed;

import android.view.View;

import com.prirara.msg.db.entity.GroupMemberEntity;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;
import com.selravik.wheetalk.app.chat.groupchat.activity.DeleteContactsToGroupActivity;

/**
 * Chip for a selected member. Clicking it removes the chip and deselects that member.
 */
public class RemoveMemberClickListener implements View.OnClickListener {
    final DeleteContactsToGroupActivity activity;
    final EmojiconTextView view;
    final GroupMemberEntity entity;

    public RemoveMemberClickListener(DeleteContactsToGroupActivity activity, EmojiconTextView view, GroupMemberEntity entity) {
        this.activity = activity;
        this.view = view;
        this.entity = entity;
    }

    /**
     * The check compares the chip's displayed text with the account nickname, so any member shown
     * with that same nickname cannot be removed here.
     */
    @Override
    public void onClick(View clicked) {
        // the current user's own entry cannot be removed
        if (!this.view.getText().toString().equals(AccountManager.getInstance().getNickname())) {
            DeleteContactsToGroupActivity.getSelectedContainer(this.activity).removeView(clicked);
            DeleteContactsToGroupActivity.setMemberSelected(this.activity, this.entity, false);
        }

    }
}
