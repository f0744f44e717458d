/*
 * Implements the support library's action factory, building NotificationCompat.Action objects and
 * arrays for its generic Action type. build and newArray delegate to public methods that return
 * the concrete types.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationCompatBase;
import android.support.v4.app.RemoteInput;
import android.support.v4.app.RemoteInputCompatBase;

public final class NotificationActionFactory implements NotificationCompatBase.Action.Factory {
    @Override
    public NotificationCompatBase.Action build(int icon, CharSequence title, PendingIntent actionIntent, Bundle extras, RemoteInputCompatBase.RemoteInput[] remoteInputs) {
        return createAction(icon, title, actionIntent, extras, remoteInputs);
    }

    public NotificationCompat.Action createAction(int icon, CharSequence title, PendingIntent actionIntent, Bundle extras, RemoteInputCompatBase.RemoteInput[] remoteInputs) {
        // The array cast succeeds only if remoteInputs is a support RemoteInput array at runtime,
        // otherwise ClassCastException is thrown; the last argument is passed as null.
        return new NotificationCompat.Action(icon, title, actionIntent, extras, (RemoteInput[]) remoteInputs, null);
    }

    @Override
    public NotificationCompatBase.Action[] newArray(int length) {
        return createActionArray(length);
    }

    public NotificationCompat.Action[] createActionArray(int length) {
        return new NotificationCompat.Action[length];
    }
}
