/*
 * Static pass-throughs to NotificationManager that post or cancel a notification identified by its
 * tag and id pair.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;

public class NotificationHelper {

    public static void cancelNotification(NotificationManager manager, String tag, int id) {
        manager.cancel(tag, id);
    }

    public static void postNotification(NotificationManager manager, String tag, int id,
            Notification notification) {
        manager.notify(tag, id, notification);
    }

}
