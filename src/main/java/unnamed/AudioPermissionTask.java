/*
 * Runs when the recorder reports a permission failure. It cancels and dismisses any active voice
 * recorder and resets the record button label. It then shows a permission tip dialog that cannot
 * be cancelled by the back key or by an outside touch. The dialog is built once and cached in the
 * owning AudioRecordListener's permissionDialog, so repeated failures reuse one instance, and the
 * isShowing check keeps it from being shown twice.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatInputBoard;

class AudioPermissionTask implements Runnable {

    final AudioRecordListener owner;

    AudioPermissionTask(AudioRecordListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (BroadcastChatInputBoard.getVoiceRecorder(owner.recorder.board) != null) {
            BroadcastChatInputBoard.getVoiceRecorder(owner.recorder.board).cancelRecord();
            BroadcastChatInputBoard.getVoiceRecorder(owner.recorder.board).dismissPopup();
        }
        owner.recorder.board.getInputBar().setRecordBtnText(R.string.btn_normal);
        if (owner.permissionDialog == null) {
            owner.permissionDialog = new CommonDialog(owner.recorder.board.getContext(), R.style.common_dialog);
            owner.permissionDialog.setCanceledOnTouchOutside(false);
            owner.permissionDialog.setCancelable(false);
            owner.permissionDialog.setMessageTextRes(R.string.audio_permission_tips);
            owner.permissionDialog.applyRoundedButtons();
            owner.permissionDialog.setCancelTextRes(R.string.ok);
        }
        if (!owner.permissionDialog.isShowing()) {
            owner.permissionDialog.show();
        }
    }
}
