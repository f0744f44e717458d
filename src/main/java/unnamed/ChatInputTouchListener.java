/*
 * Switches to keyboard mode when the text area is touched. It sets input state 2, hides the voice
 * panel, clears the record state, shows the keyboard and disables the host's gesture handling.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.selravik.wheetalk.app.chat.base.fragment.ChatInputFragment;

/**
 * On touch listener for input area.
 */
public class ChatInputTouchListener implements View.OnTouchListener {
  final ChatInputFragment chatInput;

  public ChatInputTouchListener(ChatInputFragment mInput) {
    this.chatInput = mInput;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (!CommonUtils.isRapidClick()) {
      ChatInputFragment.setInputState(chatInput, 2);
      ChatInputFragment.hideVoicePanel(chatInput);
      ChatInputFragment.clearRecordState(chatInput);
      ChatInputFragment.showKeyboard(chatInput);
      if (ChatInputFragment.getCallbacks(chatInput) != null) {
        ChatInputFragment.getCallbacks(chatInput).onDisableGesture();
      }
    }
    // Always consuming the event keeps the view's own touch handling from running.
    return true;
  }
}
