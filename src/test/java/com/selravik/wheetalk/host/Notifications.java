package com.selravik.wheetalk.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import org.robolectric.RuntimeEnvironment;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The phone's notification shade, which Robolectric only records: `print` lists the notifications
 * the app posted, newest first, with their title, text and progress; `tap notification N` sends the N-th
 * one's content intent and, as the shade does, takes an auto-cancel notification away.
 */
final class Notifications {

    private Notifications() {
    }

    static void print(PrintStream out) {
        StatusBarNotification[] shown = shown();
        for (int i = 0; i < shown.length; i++) {
            Bundle extras = shown[i].getNotification().extras;
            out.println("notification " + (i + 1) + ": \"" + extras.getCharSequence(Notification.EXTRA_TITLE, "") + "\" \""
                    + extras.getCharSequence(Notification.EXTRA_TEXT, "") + "\""
                    // the shade's progress bar
                    + (extras.getInt(Notification.EXTRA_PROGRESS_MAX) > 0 ? " " + extras.getInt(Notification.EXTRA_PROGRESS)
                    + "/" + extras.getInt(Notification.EXTRA_PROGRESS_MAX) : ""));
        }
    }

    static void tap(int n) throws PendingIntent.CanceledException {
        StatusBarNotification[] shown = shown();
        if (n < 1 || n > shown.length) {
            throw new IllegalArgumentException(shown.length + " notifications show");
        }
        Notification tapped = shown[n - 1].getNotification();
        if ((tapped.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            manager().cancel(shown[n - 1].getTag(), shown[n - 1].getId());
        }
        if (tapped.contentIntent != null) {
            tapped.contentIntent.send();
        }
    }

    private static StatusBarNotification[] shown() {
        StatusBarNotification[] shown = shadowOf(manager()).getActiveNotifications();
        Arrays.sort(shown, Comparator.comparingLong(StatusBarNotification::getPostTime).reversed());
        return shown;
    }

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
