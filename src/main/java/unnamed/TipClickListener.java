/*
 * Click listener for the chat tip that calls the tip fragment's onTipClosed listener only when a
 * listener is set and the tip state equals 2; in every other case the click is ignored.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.chat.base.fragment.ChatTipFragment;

public class TipClickListener implements View.OnClickListener {

	public TipClickListener(ChatTipFragment fragment) {
		this.fragment = fragment;
	}

	final ChatTipFragment fragment;

	@Override
	public void onClick(View v) {
		if (ChatTipFragment.getListener(fragment) != null
				&& ChatTipFragment.getTipState(fragment) == 2) {
			ChatTipFragment.getListener(fragment).onTipClosed();
		}

	}

}
