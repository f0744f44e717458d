/*
 * Handles the confirm click to block or unblock a friend on the profile screen, throttled through
 * ThrottledClickListener. It shows a saving message, asks IMContactManager to flip the blocking
 * status and closes the friend menu.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.imservice.manager.IMContactManager;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.profile.ProfileActivity;

public class BlockingConfirmClickListener extends ThrottledClickListener {
    final ProfileActivity activity;

    public BlockingConfirmClickListener(ProfileActivity profileActivity) {
        super();
        this.activity = profileActivity;
    }

    @Override
    public void onThrottledClick(View v) {
        ProfileActivity.callShowMessage(this.activity, ProfileActivity.getContext(this.activity), R.string.settings_saving);
        IMContactManager im = IMContactManager.instance();
        AccountManager account = AccountManager.getInstance();
        // The status sent is the opposite of isBlocked, so each click toggles it; for example, a
        // blocked friend (true) sends false.
        im.updateFriendBlockingStatus(account.getAccessToken(), ProfileActivity.getUser(this.activity), !ProfileActivity.isBlocked(this.activity));
        ProfileActivity.getFriendEditPopup(this.activity).dismiss();
    }
}
