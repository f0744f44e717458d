/*
 * Receives the internal push-message broadcast, answers with an ACK broadcast, and forwards the
 * intent's action and extras to NotifyService, started under a wake lock. The service passes
 * intents with that action to MasterManager.handleOnStartCommand, which carries the login status
 * bundle onward.
 */
package com.prirara.msg.boot.remote;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.TextUtils;

import com.prirara.BootLog;
import com.prirara.msg.imservice.manager.MasterManager;

public class NotifyReceiver extends WakefulBroadcastReceiver {
    private static final String TAG = NotifyReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();

        BootLog.w(TAG, "onReceive# action = "+action);
        if (action.equals("com.selravik.android.wms.action.INTERNAL_PUSH_MESSAGE")) {
            // The acknowledgement goes out before the service starts, so the sender learns of
            // receipt even if handling later fails.
            context.sendBroadcast(new Intent("com.selravik.android.wms.action.INTERNAL_PUSH_MESSAGE_ACK"));

            // An explicit intent keeps the original action, so the service can apply the same
            // action check.
            final Intent newIntent = new Intent(context, NotifyService.class);
            newIntent.setAction(action);
            if (bundle != null) {
                newIntent.putExtras(bundle);
            }
            // Holds a wake lock while the service starts, so the device stays awake through the
            // hand-off.
            startWakefulService(context, newIntent);
        }
    }

    public static class NotifyService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onCreate() {
            super.onCreate();
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // The intent can be null when the system restarts the service, so the null check
            // guards the extras lookup.
            if (intent != null) {
                String action = intent.getAction();
                Bundle bundle = intent.getExtras();

                if (!TextUtils.isEmpty(action)) {
                    if (action.equals("com.selravik.android.wms.action.INTERNAL_PUSH_MESSAGE")) {
                        MasterManager.instance().handleOnStartCommand(intent);
                    }
                }
            }
            // Uses the base Service return value, leaving restart behaviour at its default.
            return super.onStartCommand(intent, flags, startId);
        }
    }
}
