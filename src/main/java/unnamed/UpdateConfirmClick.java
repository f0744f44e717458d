/*
 * Forced-upgrade button handler. It calls installOrDownloadApk through the task, listener and
 * checker chain and leaves the dialog open.
 */
package unnamed;

import android.view.View;

class UpdateConfirmClick extends ThrottledClickListener {

    final UpdateDialogTask owner;

    UpdateConfirmClick(UpdateDialogTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onThrottledClick(View v) {
        owner.owner.owner.installOrDownloadApk();
    }
}
