package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Handler on the creating thread's Looper that hands every message to its MessageCallback.
 */
public class ContactHandler extends Handler {

    private final MessageCallback callback;

    public ContactHandler(MessageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        callback.handleMessage(msg);
    }
}
