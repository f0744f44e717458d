/*
 * Posted task that calls ChatInputFragment.resetInputState on the fragment it holds. This is the
 * same call as pending action 3 in InputActionRunnable.
 */
package unnamed;

import com.selravik.wheetalk.app.chat.base.fragment.ChatInputFragment;

/**
 * Resets the input state.
 */
public class InputStateRunnable implements Runnable {
  final ChatInputFragment chatInput;

  public InputStateRunnable(ChatInputFragment mInput) {
    this.chatInput = mInput;
  }

  @Override
  public void run() {
    ChatInputFragment.resetInputState(chatInput);
  }
}
