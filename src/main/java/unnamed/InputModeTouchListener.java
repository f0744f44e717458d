/*
 * On touch down, switches to typing. It sets input state 2, stops playback, hides the emoticon,
 * voice and more panels, shows the keyboard and focuses the edit text.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.selravik.wheetalk.app.chat.base.fragment.ChatInputFragment;

/**
 * On touch listener for input mode button.
 */
public class InputModeTouchListener implements View.OnTouchListener {
  final ChatInputFragment chatInput;

  public InputModeTouchListener(ChatInputFragment mInput) {
    this.chatInput = mInput;
  }

  @Override
  public boolean onTouch(View v, MotionEvent action) {
    switch (action.getAction()) {
      case MotionEvent.ACTION_DOWN:
        if (!CommonUtils.isRapidClick()) {
          // The record state is cleared only when leaving input state 3.
          if (ChatInputFragment.getInputState(chatInput) == 3) {
            ChatInputFragment.clearRecordState(chatInput);
          }
          ChatInputFragment.setInputState(chatInput, 2);
          if (ChatInputFragment.getCallbacks(chatInput) != null) {
            ChatInputFragment.getCallbacks(chatInput).onStopPlayback();
          }
          ChatInputFragment.hideEmoticonPanel(chatInput);
          ChatInputFragment.hideVoicePanel(chatInput);
          ChatInputFragment.hideMorePanel(chatInput);
          ChatInputFragment.showKeyboard(chatInput);
          ChatInputFragment.getInputEditText(chatInput).requestFocus();
        }
        break;

      default:
        break;
    }
    // Returning false lets the view's own touch handling run as well; actions other than down are
    // ignored.
    return false;
  }
}
