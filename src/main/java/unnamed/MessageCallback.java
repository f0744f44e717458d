package unnamed;

import android.os.Message;

/**
 * Receives the messages of a MessageCallbackHandler.
 */
public interface MessageCallback {

    void handleMessage(Message msg);
}
