package com.android.http.exception;

/**
 * Stand-in for the HTTP library's exception (not served): a failed download, with the HTTP status
 * code when there was one (0 otherwise).
 */
public class HttpException extends Exception {
    private final int code;

    public HttpException() {
        this(0, null);
    }

    public HttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getExceptionCode() {
        return code;
    }
}
