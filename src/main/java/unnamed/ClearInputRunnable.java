/*
 * Posted task that empties the input EditText by setting its text to an empty string.
 */
package unnamed;

import com.selravik.wheetalk.app.chat.base.fragment.ChatInputFragment;

/**
 * Clear the input content.
 */
public class ClearInputRunnable implements Runnable {
  final ChatInputFragment chatInput;

  public ClearInputRunnable(ChatInputFragment mInput) {
    this.chatInput = mInput;
  }

  @Override
  public void run() {
    ChatInputFragment.getInputEditText(chatInput).setText("");
  }
}
