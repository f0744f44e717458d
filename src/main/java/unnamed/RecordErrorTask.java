/*
 * Posted on a recorder error. It cancels and dismisses any active recorder, resets the record
 * button label, then reports the failure. When StorageUtils reports external space at or below
 * 10485760, a low-storage toast is shown. Otherwise an error dialog with no title is shown; it is
 * cancelable, but not by an outside touch.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatInputBoard;

class RecordErrorTask implements Runnable {

    final AudioRecordListener owner;

    RecordErrorTask(AudioRecordListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (BroadcastChatInputBoard.getVoiceRecorder(owner.recorder.board) != null) {
            BroadcastChatInputBoard.getVoiceRecorder(owner.recorder.board).cancelRecord();
            BroadcastChatInputBoard.getVoiceRecorder(owner.recorder.board).dismissPopup();
        }
        owner.recorder.board.getInputBar().setRecordBtnText(R.string.btn_normal);
        if (StorageUtils.getExternalStorageAvailableSize() <= 10485760L) {
            ToastUtils.showGrayToastRes(owner.recorder.board.getContext(), R.string.less_storage_size);
        } else {
            DialogHelper dialog = new DialogHelper(owner.recorder.board.getContext());
            dialog.setTitleVisible(false);
            dialog.setMessage(R.string.record_error);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }
}
