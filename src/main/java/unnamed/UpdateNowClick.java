/*
 * "Update now" button handler. It calls installOrDownloadApk through the task's checker, then
 * dismisses the optional-update dialog.
 */
package unnamed;

import android.view.View;

class UpdateNowClick extends ThrottledClickListener {

    final UpdateDialogTask owner;
    final CommonDialog dialog;

    UpdateNowClick(UpdateDialogTask owner, CommonDialog dialog) {
        super();
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onThrottledClick(View v) {
        owner.owner.owner.installOrDownloadApk();
        dialog.dismiss();
    }
}
