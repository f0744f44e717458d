/*
 * Receives results from the voice recorder popup. Finished recordings are checked for length and
 * passed to the host, while errors and permission failures are posted to the UI thread through the
 * record text view.
 */
package unnamed;

import com.selravik.wheetalk.app.chat.base.fragment.ChatInputFragment;

class RecordCallbackAdapter implements RecordListener {
  final RecordButtonListener owner;
  /**
   * Permission dialog built lazily by AudioPermissionRunnable and reused on later failures.
   */
  CommonDialog dialog;

  RecordCallbackAdapter(RecordButtonListener owner) {
    this.owner = owner;
  }

  @Override
  public void onRecordFinished(String path, String fileMD5, int duration) {
    AppLogger.debug("chat_input_fragment", "onOK: duration: " + duration + ","
        + "path: " + path + "," + "fileMD5: " + fileMD5);
    // The limit is inclusive: a duration of 1000 is too short, while 1001 is forwarded. With no
    // host callbacks, even a long enough recording is not delivered.
    if (duration <= 1000) {
      ChatInputFragment.onRecordTooShort(owner.chatInput);
    } else if (ChatInputFragment.getCallbacks(owner.chatInput) != null) {
      ChatInputFragment.getCallbacks(owner.chatInput).onRecordFinished(path, fileMD5, duration);
    }
  }

  @Override
  public void onRecordError(String message) {
    AppLogger.debug("chat_input_fragment",
        "onError: " + message);
    ChatInputFragment.getRecordTextView(owner.chatInput)
        .post(new RecordErrorRunnable(this));
  }

  @Override
  public void onPermissionFailed(String message) {
    AppLogger.debug("chat_input_fragment",
        "onPermissionGrantedFailed: " + message);
    ChatInputFragment.getRecordTextView(owner.chatInput)
        .post(new AudioPermissionRunnable(this));
  }
}
