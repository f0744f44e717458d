/*
 * Runs the action stored in ChatInputFragment's static pending-action value, then resets that
 * value to 0.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.base.fragment.ChatInputFragment;

/**
 * Runnable for the pending action of input fragment.
 */
public class InputActionRunnable implements Runnable {
  final ChatInputFragment chatInput;

  public InputActionRunnable(ChatInputFragment mInput) {
    this.chatInput = mInput;
  }

  @Override
  public void run() {
    switch (ChatInputFragment.getPendingAction()) {
      // Close panel.
      case 0:
        // Panel state becomes 8 only when input state is 1 or 6; otherwise nothing changes.
        if (ChatInputFragment.getInputState(chatInput) == 1
            || ChatInputFragment.getInputState(chatInput) == 6) {
          ChatInputFragment.setPanelState(chatInput, 8);
        }
        break;
      // Close keyboard.
      case 1:
        chatInput.hideKeyboard();
        break;
      // Close expanded emoticon.
      case 2:
        ChatInputFragment.getEmoticonButton(chatInput).setImageResource(R.drawable.bar_emoticon_icon);
        ChatInputFragment.setPanelState(chatInput, 0);
        ChatInputFragment.updateEmoticonState(chatInput);
        if (ChatInputFragment.getCallbacks(chatInput) != null) {
          ChatInputFragment.getCallbacks(chatInput).onCheckAudioPlaying();
        }
        ChatInputFragment.setInputState(chatInput, 5);
        break;
      case 3:
        ChatInputFragment.resetInputState(chatInput);
        break;
      // None of things to do.
      default:
    }
    // The reset to 0 happens after every case, and 0 is the value case 0 handles. So a later run
    // with nothing new set still closes the panel when input state is 1 or 6.
    ChatInputFragment.setPendingAction(0);
  }
}
