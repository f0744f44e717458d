/*
 * Handler for the confirm button that dismisses the dialog it holds, without notifying any
 * listener.
 */
package unnamed;

import android.view.View;

class PermissionDialogOkClickListener implements View.OnClickListener {

    final PermissionDialog.Builder builder;
    final PermissionDialog dialog;

    PermissionDialogOkClickListener(PermissionDialog.Builder builder, PermissionDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
