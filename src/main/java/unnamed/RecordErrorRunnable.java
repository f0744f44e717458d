/*
 * Handles a recording error on the UI thread. The popup is cancelled and dismissed, then either a
 * low-storage toast or a cancelable error dialog is shown.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.base.fragment.ChatInputFragment;

class RecordErrorRunnable implements Runnable {
  final RecordCallbackAdapter callback;

  RecordErrorRunnable(RecordCallbackAdapter callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    if (ChatInputFragment.getRecordPopup(callback.owner.chatInput) != null) {
      ChatInputFragment.getRecordPopup(callback.owner.chatInput).cancelRecord();
      ChatInputFragment.getRecordPopup(callback.owner.chatInput).dismissPopup();
    }
    // Storage at or below 10485760 reports the shortage instead of the generic error. Otherwise a
    // new dialog is built for each error.
    if (StorageUtils.getExternalStorageAvailableSize() <= 10485760L) {
      ToastUtils.showGrayToastRes(callback.owner.chatInput.getActivity(), R.string.less_storage_size);
      return;
    }
    DialogHelper dialogHelper =
        new DialogHelper(callback.owner.chatInput.getActivity());
    dialogHelper.setTitleVisible(false);
    dialogHelper.setMessage(R.string.record_error);
    dialogHelper.setCancelable(true);
    dialogHelper.setCanceledOnTouchOutside(false);
    dialogHelper.show();
  }
}
