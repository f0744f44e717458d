/*
 * Cancels the invitation to a stranger. A click first hides the soft keyboard, using the context
 * the activity exposes through getContext, and then finishes the activity.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.contact.activity.InviteFriendVerifyActivity;

/**
 * 取消邀请陌生人
 * @see InviteFriendVerifyActivity
 */
public class CloseInviteClickListener implements View.OnClickListener
{
    final InviteFriendVerifyActivity activity;

    public CloseInviteClickListener(InviteFriendVerifyActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        InputMethodUtils
                .hideSoftInput(InviteFriendVerifyActivity
                        .getContext(this.activity));
        this.activity.finish();
    }
}
