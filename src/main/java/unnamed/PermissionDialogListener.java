package unnamed;

import android.view.View;

/* package */class PermissionDialogListener implements View.OnClickListener {
    /**
     * The only way to close the non-cancelable audio dialog; the dialog is kept for reuse.
     */
    final ChatCameraFragment camera;

    PermissionDialogListener(ChatCameraFragment chatCameraFragment) {
        camera = chatCameraFragment;
    }

    @Override
    public void onClick(View v) {
        camera.permissionDialog.dismiss();
    }
}
