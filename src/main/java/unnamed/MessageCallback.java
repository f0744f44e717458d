package unnamed;

import android.os.Message;

/**
 * Receives the messages of a ContactHandler.
 */
public interface MessageCallback {

    void handleMessage(Message msg);
}
