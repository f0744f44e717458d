/*
 * Relays doodle panel actions to the chat input fragment: send ships the doodle, hides the panel,
 * calls onDoodleCancel if callbacks exist and sets input state 1; cancel only hides the doodle
 * view.
 */
package unnamed;

import com.selravik.wheetalk.app.chat.base.fragment.ChatInputFragment;

public class DoodleListener implements  ChatDoodleFragment.DoodleActionListener {

	public DoodleListener(ChatInputFragment fragment) {
		this.fragment = fragment;
	}

	final ChatInputFragment fragment;

	@Override
	public void onSend() {
		ChatInputFragment.sendDoodleMessage(fragment);
		ChatDoodleFragment.hide(fragment);
		if(ChatInputFragment.getCallbacks(fragment) !=null)
		{
			ChatInputFragment.getCallbacks(fragment).onDoodleCancel();
		}
		ChatInputFragment.setInputState(fragment, 1);
	}

	@Override
	public void onCancel() {
		fragment.hideDoodleView();
	}

}
