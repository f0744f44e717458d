/*
 * Runnable whose only action is setSendEnabled(true) on the given chat input fragment.
 */
package unnamed;

import com.selravik.wheetalk.app.chat.base.fragment.ChatInputFragment;

public class EnableSendRunnable implements Runnable {

	public EnableSendRunnable(ChatInputFragment fragment) {
		this.fragment = fragment;
	}

	final ChatInputFragment fragment;

	@Override
	public void run() {
		fragment.setSendEnabled(true);
	}

}
