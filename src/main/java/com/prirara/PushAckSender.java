/*
 * Broadcasts an internal push intent. When the app's main process is not alive, it also waits for
 * a matching ack broadcast. Whichever comes first, the ack receiver or a six-second timer, tears
 * both down through resetAckChecker and posts a value on the default EventBus: 2 for an ack and 1
 * for a timeout. The timer and the receiver both run on the main thread.
 */
package com.prirara;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.prirara.msg.boot.CoreService;

import de.greenrobot.event.EventBus;

public abstract class PushAckSender implements PushCallback {

    private static final String TAG = PushAckSender.class.getSimpleName();

    protected String action = "com.selravik.android.wms.action.INTERNAL_PUSH_MESSAGE";

    private AckTimer ackTimer;
    private AckReceiver ackReceiver;

    protected Context context;

    public PushAckSender(Context context) {
        this.context = context;
    }

    private void sendPushBroadcast() {
        BootLog.w(TAG, "sendBroadcast# action = " + action);
        Intent intent = new Intent(action);
        intent.putExtra("EXTRA_KEY_PUSH_TYPE", 1);
        this.context.sendBroadcast(intent);
    }

    protected void sendPush() {
        // The checker is armed before the broadcast goes out, so an ack that arrives quickly is
        // not missed.
        if (!CoreService.isMainProcessAlive(context)) {
            BootLog.w(TAG, "Main Process is not alive!");
            startAckChecker();
        }
        sendPushBroadcast();
    }

    private void startAckChecker() {

        BootLog.w(TAG, "startAckChecker");

        registerAckReceiver(this.context);

        if (ackTimer == null) {
            // Six seconds in total with a tick every three; ticks do nothing, so only the finish
            // matters.
            ackTimer = new AckTimer(6 * 1000, 3 * 1000);
        }

        ackTimer.start();
    }

    private void onAckTimeout() {
        BootLog.w(TAG, "onAckTimeout");
        resetAckChecker();
        EventBus.getDefault().post(IntValue.of(1));

    }

    private void onAck() {
        BootLog.w(TAG, "onAck");
        resetAckChecker();

        EventBus.getDefault().post(IntValue.of(2));
    }

    private void resetAckChecker() {

        BootLog.w(TAG, "resetAckChecker");
        //reset the ack checker
        if (ackTimer != null) {
            ackTimer.cancel();
            ackTimer = null;
        }

        unregisterAckReceiver(this.context);

    }

    private void registerAckReceiver(Context context) {
        // The null check keeps repeated arming from registering a second receiver.
        if (ackReceiver == null) {
            ackReceiver = new AckReceiver();
            IntentFilter filter = new IntentFilter("com.selravik.android.wms.action.INTERNAL_PUSH_MESSAGE_ACK");
            context.registerReceiver(ackReceiver, filter);
        }
    }

    private void unregisterAckReceiver(Context context) {
        if (ackReceiver != null) {
            // Cleared after unregistering, so a later reset does not unregister twice.
            context.unregisterReceiver(ackReceiver);
            ackReceiver = null;
        }
    }

    class AckTimer extends CountdownTimer {

        public AckTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //do nothing
        }

        @Override
        public void onFinish() {
            onAckTimeout();
        }
    }

    class AckReceiver extends BroadcastReceiver {

        private AckReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            onAck();
        }
    }
}
