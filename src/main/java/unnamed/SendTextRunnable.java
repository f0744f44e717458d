/*
 * Posted task that sends the current input text with the fragment's effect id, after passing the
 * text through StringUtils.removeLineBreaks.
 */
package unnamed;

import com.selravik.wheetalk.app.chat.base.fragment.ChatInputFragment;

/**
 * Invoke the send text method.
 */
public class SendTextRunnable implements Runnable {
  final ChatInputFragment chatInput;

  public SendTextRunnable(ChatInputFragment mInput) {
    this.chatInput = mInput;
  }

  @Override
  public void run() {
    ChatInputFragment.sendTextMessage(chatInput, ChatInputFragment.getEffectId(chatInput),
        StringUtils.removeLineBreaks(ChatInputFragment.getInputEditText(chatInput).getText().toString()));
  }
}
