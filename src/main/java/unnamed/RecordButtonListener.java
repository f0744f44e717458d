/*
 * Turns record-button events into actions on the voice recorder popup kept on the chat input
 * fragment. onReset stops playback, prepares the host and starts recording. onCancelEnd shows the
 * cancel tip, and onRecordStart restores the normal one. onFinish stops the recording and onCancel
 * cancels it, and each dismisses the popup. Results come back through the RecordCallbackAdapter
 * attached to the popup.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.base.fragment.ChatInputFragment;
import com.selravik.wheetalk.app.common.input.widget.RecordButton;

/**
 * Touch listener for record button.
 */
public class RecordButtonListener implements RecordButton.TouchListener {
  final ChatInputFragment chatInput;

  public RecordButtonListener(ChatInputFragment mInput) {
    this.chatInput = mInput;
  }

  @Override
  public void onReset() {
    // Show record panel.
    if (ChatInputFragment.getCallbacks(chatInput) != null) {
      ChatInputFragment.getCallbacks(chatInput).onStopPlayback();
      ChatInputFragment.getCallbacks(chatInput).onPrepare();
    }

    // Show record pop view.
    if (ChatInputFragment.getRecordPopup(chatInput) == null) {
      ChatInputFragment.setRecordPopup(chatInput, new VoiceRecorder(chatInput.getActivity(),
          ChatInputFragment.getInputLayout(chatInput)));
      ChatInputFragment.getRecordPopup(chatInput).setRecordListener(new RecordCallbackAdapter(this));
    }
    // The normal tip is set before startRecord, so recording begins without the cancel tip.
    ChatInputFragment.getRecordPopup(chatInput).showTip(
        chatInput.getResources().getString(R.string.record_popup_normal));
    ChatInputFragment.getRecordPopup(chatInput).startRecord();
  }

  @Override
  public void onCancelEnd() {
    // Like onRecordStart, this leaves the popup alone if onReset never created it.
    if (ChatInputFragment.getRecordPopup(chatInput) != null) {
      ChatInputFragment.getRecordPopup(chatInput).showCancelTip(
          chatInput.getResources().getString(R.string.record_popup_cancel), true);
    }
  }

  @Override
  public void onCancel() {
    if (ChatInputFragment.getRecordPopup(chatInput) != null) {
      // Cancel drops the recording; onFinish() keeps it.
      ChatInputFragment.getRecordPopup(chatInput).cancelRecord();
      ChatInputFragment.getRecordPopup(chatInput).dismissPopup();
    }
  }

  @Override
  public void onFinish() {
    if (ChatInputFragment.getRecordPopup(chatInput) != null) {
      ChatInputFragment.getRecordPopup(chatInput).stopRecord();
      ChatInputFragment.getRecordPopup(chatInput).dismissPopup();
    }
  }

  @Override
  public void onRecordStart() {
    // Restores the normal text and hint while recording continues, replacing the cancel hint set
    // by onCancelEnd().
    ChatInputFragment.getRecordTextView(chatInput).setText(R.string.btn_recoding);
    if (ChatInputFragment.getRecordPopup(chatInput) != null) {
      ChatInputFragment.getRecordPopup(chatInput).showTip(
          chatInput.getResources().getString(R.string.record_popup_normal));
    }
  }

  @Override
  public void onTooShort() {
    // Only hides the record UI. Popup teardown is left to onFinish() and onCancel().
    ChatInputFragment.hideRecordUi(chatInput);
  }
}
