/*
 * Holds a log message with its argument array and optional throwable, dropping the last argument
 * when a throwable is given.
 */
package com.prirara;

public class LogMessage {

    public static LogMessage EMPTY = new LogMessage(null);
    private String message;
    private Object[] args;
    private Throwable throwable;

    public LogMessage(String message) {
        this(message, null, null);
    }

    public LogMessage(String message, Object[] args,
                      Throwable throwable) {
        this.message = message;
        this.throwable = throwable;
        if (throwable == null) {
            this.args = args;
        } else {
            this.args = dropLast(args);
        }
    }

    /**
     * Returns a copy without the last element, e.g. [a, b, t] becomes [a, b]; null or empty input
     * throws, so a throwable needs a non-empty argument array.
     */
    static Object[] dropLast(Object[] elements) {
        if (elements == null || elements.length == 0) {
            throw new IllegalStateException(
                    "non-sensical empty or null argument array");
        }
        final int trimmedLen = elements.length - 1;
        Object[] trimmed = new Object[trimmedLen];
        System.arraycopy(elements, 0, trimmed, 0, trimmedLen);
        return trimmed;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getThrowable() {
        return throwable;

    }

}
