/*
 * Posted task that resets the emoticon panel held by the input fragment it was built with.
 */
package unnamed;

import com.selravik.wheetalk.app.chat.base.fragment.ChatInputFragment;

/**
 * Resets the emoticon panel.
 */
public class InputCloseRunnable implements Runnable {
  final ChatInputFragment chatInput;

  public InputCloseRunnable(ChatInputFragment mInput) {
    this.chatInput = mInput;
  }

  @Override
  public void run() {
    ChatInputFragment.getEmoticonPanel(chatInput).reset();
  }
}
