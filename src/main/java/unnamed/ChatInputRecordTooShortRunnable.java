/*
 * Runnable that makes the fragment's record popup show a cancel tip carrying the record_too_short
 * string; the true flag goes to showCancelTip unchanged.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.base.fragment.ChatInputFragment;

public class ChatInputRecordTooShortRunnable implements Runnable {

	public ChatInputRecordTooShortRunnable(ChatInputFragment fragment) {
		this.fragment = fragment;
	}
	final ChatInputFragment fragment;

	@Override
	public void run() {
		ChatInputFragment.getRecordPopup(fragment).showCancelTip(
				fragment.getResources().getString(R.string.record_too_short),
				true);
	}

}
