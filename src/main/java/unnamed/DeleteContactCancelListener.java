/*
 * Cancel button of the delete-contact dialog built by ProfileDeleteContactClickListener; it
 * reaches the profile screen through that listener's activity field and only calls
 * invokeRefreshState.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.profile.ProfileActivity;

class DeleteContactCancelListener implements View.OnClickListener {
    final ProfileDeleteContactClickListener owner;

    DeleteContactCancelListener(ProfileDeleteContactClickListener clickListener) {
        this.owner = clickListener;
    }

    /**
     * Cancelling only closes the dialog; nothing is deleted.
     */
    @Override
    public void onClick(View view) {
        ProfileActivity.invokeRefreshState(this.owner.activity);
    }
}
