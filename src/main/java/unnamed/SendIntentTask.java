/*
 * Starts the stored Intent from the owning callback's activity when run.
 * BroadcastChatInputCallback posts it to the input board so that the start happens after the
 * keyboard has been hidden.
 */
package unnamed;

import android.content.Intent;

class SendIntentTask implements Runnable {
    final BroadcastChatInputCallback owner;
    final Intent intent;

    SendIntentTask(BroadcastChatInputCallback callback, Intent intentToSend) {
        this.owner = callback;
        this.intent = intentToSend;
    }

    @Override
    public void run() {
        this.owner.host.startActivity(this.intent);
    }
}
