/*
 * Runs on the UI thread after a recording permission failure. It cancels and dismisses any record
 * popup, then shows a permission-tip dialog that is built once and kept on the callback adapter
 * for reuse.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.base.fragment.ChatInputFragment;

class AudioPermissionRunnable implements Runnable {
  final RecordCallbackAdapter callback;

  AudioPermissionRunnable(RecordCallbackAdapter callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    if (ChatInputFragment.getRecordPopup(callback.owner.chatInput) != null) {
      ChatInputFragment.getRecordPopup(callback.owner.chatInput).cancelRecord();
      ChatInputFragment.getRecordPopup(callback.owner.chatInput).dismissPopup();
    }
    // The dialog is created only on the first failure and reused after that. The isShowing check
    // keeps a second failure from showing it twice.
    if (callback.dialog == null) {
      callback.dialog = new CommonDialog(callback.owner.chatInput.getActivity(), R.style.common_dialog);
      callback.dialog.setCanceledOnTouchOutside(false);
      callback.dialog.setCancelable(false);
      callback.dialog.setMessageTextRes(R.string.audio_permission_tips);
      callback.dialog.applyRoundedButtons();
      callback.dialog.setCancelTextRes(R.string.ok);
    }
    if (!callback.dialog.isShowing()) {
      callback.dialog.show();
    }
  }
}
