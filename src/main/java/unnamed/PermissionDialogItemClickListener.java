/*
 * Row click handler that dismisses the dialog first, then passes the row's index to the Builder's
 * item listener, which is read at click time rather than captured.
 */
package unnamed;

import android.view.View;

class PermissionDialogItemClickListener implements View.OnClickListener {

    final PermissionDialog.Builder builder;
    final PermissionDialog dialog;
    final int position;

    PermissionDialogItemClickListener(PermissionDialog.Builder builder, PermissionDialog dialog, int position) {
        this.builder = builder;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        builder.itemClickListener.onItemClick(position);
    }

}
