package unnamed;

import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatDoodleInputView;

/**
 * Locks the picker while a stroke is drawn and unlocks it, along with the controls, when the
 * stroke ends.
 */
public class DoodleInputCallback extends DoodleBaseListener {

  final BroadcastChatDoodleInputView inputView;

  public DoodleInputCallback(BroadcastChatDoodleInputView inputView) {
    this.inputView = inputView;
  }

  @Override
  public void onTouchStart() {
    super.onTouchStart();
    BroadcastChatDoodleInputView.getPickerOf(inputView).setEnablePicker(false);
  }

  /**
   * A stroke's end (the board's endStroke) unlocks the picker as the surface's creation does.
   */
  @Override
  public void onSave() {
    onTouchEnd();
  }

  @Override
  public void onTouchEnd() {
    BroadcastChatDoodleInputView.getPickerOf(inputView).setEnablePicker(true);
    // Re-enables controls that BroadcastDoodleUndoClickListener disabled for an empty board.
    inputView.setControlsEnabled(true);
  }
}
