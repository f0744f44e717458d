/*
 * On every global layout pass, stores the bottom edge of the input layout as the keyboard height.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.selravik.wheetalk.app.chat.base.fragment.ChatInputFragment;

/**
 * Global layout listener for height of keyboard.
 */
public class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final ChatInputFragment chatInput;

  public KeyboardHeightListener(ChatInputFragment mInput) {
    this.chatInput = mInput;
  }

  @Override
  public void onGlobalLayout() {
    // getBottom is measured in pixels relative to the parent view.
    ChatInputFragment.setKeyboardHeight(chatInput,
        ChatInputFragment.getInputLayout(chatInput).getBottom());
  }
}
