/*
 * Confirm button of the delete-contact dialog built by ProfileDeleteContactClickListener. It
 * broadcasts an "action_request" intent with the contact's name and list position, then asks
 * AccountManager to delete the friend.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.profile.ProfileActivity;

class DeleteContactConfirmListener implements View.OnClickListener {
    final ProfileDeleteContactClickListener owner;

    DeleteContactConfirmListener(ProfileDeleteContactClickListener clickListener) {
        this.owner = clickListener;
    }

    /**
     * Closes the dialog and shows the progress message before the broadcast and the delete call.
     */
    @Override
    public void onClick(View view) {
        ProfileActivity.invokeRefreshState(this.owner.activity);
        ProfileActivity.callShowMessage(this.owner.activity, ProfileActivity.getContext(this.owner.activity), R.string.delete_loding);
        Intent intent = new Intent("action_request");
        intent.putExtra("username", ProfileActivity.getUser(this.owner.activity).getMainName());
        // The position is the extra the profile screen was started with; -1 is sent when that
        // extra is absent.
        intent.putExtra("position", this.owner.activity.getIntent().getIntExtra("position", -1));
        this.owner.activity.sendBroadcast(intent);
        // The delete call comes after the broadcast, so receivers are told before the request is
        // made.
        AccountManager.getInstance().deleteFriend(ProfileActivity.getUser(this.owner.activity));
    }
}
