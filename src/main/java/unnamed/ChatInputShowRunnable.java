/*
 * Posted task that shows the input area by calling setInputVisible(true) on the fragment it holds.
 */
package unnamed;

import com.selravik.wheetalk.app.chat.base.fragment.ChatInputFragment;

/**
 * Makes the input area visible.
 */
public class ChatInputShowRunnable implements Runnable {
  final ChatInputFragment chatInput;

  public ChatInputShowRunnable(ChatInputFragment mInput) {
    this.chatInput = mInput;
  }

  @Override
  public void run() {
    chatInput.setInputVisible(true);
  }
}
