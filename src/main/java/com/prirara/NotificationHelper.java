/*
 * Shows or removes a single new-message notification for the host app. The same fixed id is used
 * for both, so each new call replaces the previous notification. Icon, text and sound are looked
 * up by resource name in the app package, and each falls back to a default when the resource is
 * missing.
 */
package com.prirara;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

public class NotificationHelper {

    public static void cancelNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(48967);
    }

    public static void showNotification(Context context) {

        Class mainActivityClass = null;
        try {
            // The target activity is looked up by class name; if that class is absent, nothing is
            // shown.
            mainActivityClass = Class.forName("com.selravik.wheetalk.app.home.activity.MainActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        if (mainActivityClass == null) {
            return;
        }

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Wakes the screen and keeps it dimly lit while the notification is posted; the lock is
        // released at the end.
        PowerManager.WakeLock mWakelock = pm.newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP, "com.prirara.msg.boot.CoreService");
        mWakelock.acquire();

        String pkName = context.getPackageName();

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

        // The request code is the same number as the notification id, and FLAG_UPDATE_CURRENT
        // makes a repeat call reuse the existing PendingIntent instead of creating another.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 48967,
                new Intent(context, mainActivityClass),
                PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);

        int iconResId = 0;
        // Lollipop and newer look for a drawable, older versions for a mipmap, each by a fixed
        // name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iconResId= ResourceHelper.getDrawableId(context,"ic_notification_lollipop", pkName);
        } else {
            iconResId= ResourceHelper.getMipmapId(context,"ic_notification", pkName);
        }

        // ResourceHelper returns -1 when a name is not found, so any id that is not positive falls
        // back to the app's own icon.
        if (iconResId > 0) {
            mBuilder.setSmallIcon(iconResId);
        } else {
            mBuilder.setSmallIcon(context.getApplicationInfo().icon);
        }

        String appname = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
        String content = "收到新消息！";

        int resultId = ResourceHelper.getStringId(context,"notification_backoff_got_new_message", pkName);
        if (resultId > 0) {
            // A string resource with this name overrides the built-in default text.
            content = context.getString(resultId);
        }

        mBuilder.setContentTitle(appname)
                .setContentText(content)
                .setTicker(content);

        int soundResId = ResourceHelper.getRawId(context,"push1", pkName);
        if (soundResId > 0) {
            // Builds an android.resource URI from the package name and the raw resource id.
            String pkgUri = "android.resource://" + pkName + "/";
            mBuilder.setSound(Uri.parse(pkgUri + soundResId),
                    AudioManager.STREAM_SYSTEM);
        } else {
            mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }

        // The pattern waits 100 ms, vibrates 200 ms, pauses 230 ms and vibrates 250 ms.
        mBuilder.setVibrate(new long[]{100, 200, 230, 250});
        mBuilder.setAutoCancel(true);

        Notification notification = mBuilder.build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(48967, notification);
        mWakelock.release();
    }
}
