package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.profile.ProfileActivity;

class DeleteContactCancelListener implements View.OnClickListener {
    final DeleteContactClickListener2 owner;

    DeleteContactCancelListener(DeleteContactClickListener2 deleteContactClickListener2) {
        this.owner = deleteContactClickListener2;
    }

    /**
     * Cancelling only closes the dialog; nothing is deleted.
     */
    @Override
    public void onClick(View view) {
        ProfileActivity.invokeRefreshState(this.owner.activity);
    }
}
