/*
 * Posted task that resets the emoticon button icon and sets panel state 0. It then asks the host
 * to check audio playback and sets input state 5.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.base.fragment.ChatInputFragment;

/**
 * Restore the state to none of panels is opened.
 */
public class EmoticonResetRunnable implements Runnable {
  final ChatInputFragment chatInput;

  public EmoticonResetRunnable(ChatInputFragment mInput) {
    this.chatInput = mInput;
  }

  @Override
  public void run() {
    // Uses the same steps, in the same order, as pending action 2 in InputActionRunnable.
    ChatInputFragment.getEmoticonButton(chatInput).setImageResource(R.drawable.bar_emoticon_icon);
    ChatInputFragment.setPanelState(chatInput, 0);
    ChatInputFragment.updateEmoticonState(chatInput);
    if (ChatInputFragment.getCallbacks(chatInput) != null) {
      ChatInputFragment.getCallbacks(chatInput).onCheckAudioPlaying();
    }
    ChatInputFragment.setInputState(chatInput, 5);
  }
}
