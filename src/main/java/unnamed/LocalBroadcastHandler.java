/*
 * Handler bound to the given Looper. On message what 1 it runs the LocalBroadcastManager's pending
 * broadcasts on that looper's thread; any other message goes to the default Handler handling.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

public class LocalBroadcastHandler extends Handler {

	final LocalBroadcastManager broadcastManager;

	public LocalBroadcastHandler(LocalBroadcastManager broadcastManager, Looper looper) {
		super(looper);
		this.broadcastManager = broadcastManager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			broadcastManager.executePendingBroadcasts();
			break;

		default:
			super.handleMessage(msg);
		}
	}
}
