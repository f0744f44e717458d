package com.selravik.wheetalk.notification;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Relaunches the notification service when the phone has booted, unless it was stopped.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationService.launch(context);
    }

    /**
     * Stays running while no account is signed in (after a logout), so the process keeps receiving
     * pushes for this device; a sign-in stops it. The stopped flag survives restarts.
     */
    public static class NotificationService extends Service {
        private static final String PREFS = "notification_service";

        public static void setStopped(Context context, boolean stopped) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("stopped", stopped).apply();
        }

        private static boolean isStopped(Context context) {
            return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("stopped", true);
        }

        public static void launch(Context context) {
            if (!isStopped(context)) {
                context.startService(new Intent(context, NotificationService.class));
            }
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            if (isStopped(this)) {
                stopSelf();
                return START_NOT_STICKY;
            }
            return START_STICKY;
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}
