package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.chat.groupchat.activity.DeleteContactsToGroupActivity;

/**
 * Cancel only refreshes the title and leaves the selection as it is.
 */
class DeleteCancelListener implements View.OnClickListener {
    final DeleteContactClickListener clickListener;

    DeleteCancelListener(DeleteContactClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View view) {
        DeleteContactsToGroupActivity.dismissConfirmDialog(this.clickListener.activity);
    }
}
