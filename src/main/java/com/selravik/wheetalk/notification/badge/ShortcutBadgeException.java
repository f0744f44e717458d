package com.selravik.wheetalk.notification.badge;

/**
 * A launcher refused or could not take the unread count badge.
 */
public class ShortcutBadgeException extends Exception {
    public ShortcutBadgeException(String message, Throwable cause) {
        super(message, cause);
    }
}
