/*
 * Support-library factory that builds car-extender unread conversations from message texts, a
 * remote input, two pending intents, extra texts and a timestamp.
 */
package unnamed;

import android.app.PendingIntent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationCompatBase;
import android.support.v4.app.RemoteInput;
import android.support.v4.app.RemoteInputCompatBase;

public final class UnreadConversationFactory implements NotificationCompatBase.UnreadConversation.Factory {
    
    @Override
    public NotificationCompatBase.UnreadConversation build(String[] texts, RemoteInputCompatBase.RemoteInput remoteInput, PendingIntent firstIntent, PendingIntent secondIntent, String[] otherTexts, long time) {
        // The interface method delegates, so callers of createUnreadConversation get the concrete
        // CarExtender type.
        return this.createUnreadConversation(texts, remoteInput, firstIntent, secondIntent, otherTexts, time);
    }

    public NotificationCompat.CarExtender.UnreadConversation createUnreadConversation(String[] texts, RemoteInputCompatBase.RemoteInput remoteInput, PendingIntent firstIntent, PendingIntent secondIntent, String[] otherTexts, long time) {
        // The cast requires remoteInput to be a support-library RemoteInput; any other
        // implementation throws ClassCastException.
        return new NotificationCompat.CarExtender.UnreadConversation(texts, (RemoteInput)remoteInput, firstIntent, secondIntent, otherTexts, time);
    }
}
