/*
 * Resend button: ignores rapid repeat clicks within 500 ms, asks the action listener to resend,
 * and swaps the error icon for a progress spinner.
 */
package unnamed;

import android.view.View;

//重发
class ResendClickListener implements View.OnClickListener {
	
	final BaseSendViewHolder owner;

	ResendClickListener(BaseSendViewHolder holder) {
		this.owner = holder;
	}

	@Override
	public void onClick(View v) {
		if (CommonUtils.isRapidClick(500L)) {
			return;
		}

		if (!(owner.message == null)) {
			// With no listener, the icons swap anyway.
			if (owner.actionListener == null || owner.actionListener.onResendMessage(owner.message)) {
				AppLogger.error(BaseSendViewHolder.TAG, "resend msg " + owner.message.toString());
				owner.errorIcon.setVisibility(View.INVISIBLE);
				owner.sendingProgress.setVisibility(View.VISIBLE);
			}
		}

	}
}
