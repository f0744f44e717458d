/*
 * Applies the emoticon-sized layout params computed by resizeEmoticon on the gif view's UI queue;
 * dismissMenu removes it if it is still pending.
 */
package unnamed;

import android.widget.RelativeLayout;

class EmoticonSizeRunnable implements Runnable {
	final RecvEmoticonViewHolder holder;
	final RelativeLayout.LayoutParams params;

	EmoticonSizeRunnable(RecvEmoticonViewHolder holder,RelativeLayout.LayoutParams params) {
		this.holder = holder;
		this.params = params;
	}

	@Override
	public void run() {
		holder.gifView.setLayoutParams(params);
	}
}
