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

  /**
   * The popup is created once and then reused. Its listener is attached only when it is created.
   */
  @Override
  public void onStartRecord() {
    // Show record panel.
    if (ChatInputFragment.getCallbacks(chatInput) != null) {
      ChatInputFragment.getCallbacks(chatInput).onInputReset();
      ChatInputFragment.getCallbacks(chatInput).onRecordReady();
    }

    // Show record pop view.
    if (ChatInputFragment.getRecordPopup(chatInput) == null) {
      ChatInputFragment.setRecordPopup(chatInput, new RecordVoicePopup(chatInput.getActivity(),
          ChatInputFragment.getRecordCallback(chatInput)));
      ChatInputFragment.getRecordPopup(chatInput).setListener(new RecordCallbackAdapter(this));
    }
    // The hint goes back to the normal text on every start, replacing a cancel hint left from an
    // earlier recording.
    ChatInputFragment.getRecordPopup(chatInput).setHint(
        chatInput.getResources().getString(R.string.record_popup_normal));
    ChatInputFragment.getRecordPopup(chatInput).show();
  }

  @Override
  public void onWillCancel() {
    if (ChatInputFragment.getRecordPopup(chatInput) != null) {
      // Does nothing if no popup was ever created.
      ChatInputFragment.getRecordPopup(chatInput).setHint(
          chatInput.getResources().getString(R.string.record_popup_cancel), true);
    }
  }

  @Override
  public void onCancelRecord() {
    if (ChatInputFragment.getRecordPopup(chatInput) != null) {
      // Cancel resets the popup before releasing it. onFinish() dismisses it instead.
      ChatInputFragment.getRecordPopup(chatInput).reset();
      ChatInputFragment.getRecordPopup(chatInput).release();
    }
  }

  @Override
  public void onFinish() {
    if (ChatInputFragment.getRecordPopup(chatInput) != null) {
      ChatInputFragment.getRecordPopup(chatInput).dismiss();
      ChatInputFragment.getRecordPopup(chatInput).release();
    }
  }

  @Override
  public void onRecording() {
    // Restores the normal text and hint while recording continues, replacing the cancel hint set
    // by onWillCancel().
    ChatInputFragment.getRecordTextView(chatInput).setText(R.string.btn_recoding);
    if (ChatInputFragment.getRecordPopup(chatInput) != null) {
      ChatInputFragment.getRecordPopup(chatInput).setHint(
          chatInput.getResources().getString(R.string.record_popup_normal));
    }
  }

  @Override
  public void onRelease() {
    // Only hides the record UI. Popup teardown is left to onFinish() and onCancelRecord().
    ChatInputFragment.hideRecordUi(chatInput);
  }
}
