/*
 * Confirm button of the prompt for an expired invitation on the profile screen. It asks
 * IMContactManager to delete the invitation for the stored user id, sets the relation state to 11
 * and re-enables the add-contact button.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.imservice.manager.IMContactManager;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.profile.ProfileActivity;

public class ProfileInviteExpiredConfirmListener implements View.OnClickListener {
    final ProfileActivity activity;
    final long userId;

    public ProfileInviteExpiredConfirmListener(ProfileActivity profileActivity, long invitedUserId) {
        this.activity = profileActivity;
        this.userId = invitedUserId;
    }

    @Override
    public void onClick(View v) {
        IMContactManager im = IMContactManager.instance();
        AccountManager account = AccountManager.getInstance();
        im.deleteInvitation(account.getAccessToken(), this.userId);
        // The screen is updated right after the request is made; its result is not checked here.
        ProfileActivity.setRelationState(this.activity, 11);
        // Text and enabled state are reset together, so the button offers adding the contact
        // again.
        ProfileActivity.getAddFriendButton(this.activity).setText(R.string.profile_add_contact);
        ProfileActivity.getAddFriendButton(this.activity).setEnabled(true);
        // Closes the prompt once the relation state and the button have both changed.
        ProfileActivity.invokeRefreshState(this.activity);
    }
}
