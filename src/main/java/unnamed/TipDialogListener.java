/*
 * OK-button handler for the settings tip dialog. It dismisses the dialog and keeps the instance
 * for reuse until onPause clears it.
 */
package unnamed;

import android.view.View;

/* package */class TipDialogListener implements View.OnClickListener {
    final ChatCameraFragment camera;

    TipDialogListener(ChatCameraFragment chatCameraFragment) {
        camera = chatCameraFragment;
    }

    @Override
    public void onClick(View v) {
        camera.tipDialog.dismiss();
    }
}
