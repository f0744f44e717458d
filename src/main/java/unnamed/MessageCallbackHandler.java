package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Handler on the creating thread's Looper that hands every message to its MessageCallback.
 */
public class MessageCallbackHandler extends Handler {

    private final MessageCallback callback;

    public MessageCallbackHandler(MessageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        callback.handleMessage(msg);
    }
}
