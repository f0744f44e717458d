package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Fills in an existing Notification and returns that same instance.
 */
public class NotificationUtils {
    public static Notification buildNotification(Notification notification, Context context, CharSequence contentTitle,
                                                 CharSequence contentText, PendingIntent contentIntent, PendingIntent fullScreenIntent) {
        notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
        // A null fullScreenIntent leaves the notification without a full-screen launch.
        notification.fullScreenIntent = fullScreenIntent;
        return notification;
    }
}
