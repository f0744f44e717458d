/*
 * Posted task that calls ChatInputFragment.refreshInput on the input fragment it was built with.
 */
package unnamed;

import com.selravik.wheetalk.app.chat.base.fragment.ChatInputFragment;

/**
 * Refresh input state.
 */
public class ChatInputRefreshRunnable implements Runnable {
  final ChatInputFragment chatInput;

  public ChatInputRefreshRunnable(ChatInputFragment mInput) {
    this.chatInput = mInput;
  }

  @Override
  public void run() {
    ChatInputFragment.refreshInput(chatInput);
  }
}
