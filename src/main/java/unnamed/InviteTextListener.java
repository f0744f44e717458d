/*
 * Keeps the invite screen's stored invitation message in step with its reason field. On each input
 * change it copies the field's current text into the activity, where
 * SendFriendRequestClickListener later reads it.
 */
package unnamed;

import com.selravik.wheetalk.app.contact.activity.InviteFriendVerifyActivity;

public class InviteTextListener implements
        OnInputChangeCallback
{
    final InviteFriendVerifyActivity activity;

    public InviteTextListener(InviteFriendVerifyActivity activity)
    {
        this.activity = activity;
    }

    public void onInputChanged()
    {
        InviteFriendVerifyActivity
                .setInvitationMessage(
                        this.activity,
                        InviteFriendVerifyActivity
                                .getReasonEdit(this.activity)
                                .getText().toString());
    }
}
