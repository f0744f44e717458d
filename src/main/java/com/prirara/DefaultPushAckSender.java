/*
 * Concrete PushAckSender whose onAckReceived runs sendPush, which broadcasts the push and arms the
 * ack check when needed.
 */
package com.prirara;

import android.content.Context;

public class DefaultPushAckSender extends PushAckSender {

    public DefaultPushAckSender(Context context) {
        super(context);
    }

    @Override
    public void onAckReceived() {
        sendPush();
    }
}
