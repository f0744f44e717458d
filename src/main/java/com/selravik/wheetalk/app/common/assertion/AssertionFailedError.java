package com.selravik.wheetalk.app.common.assertion;

/**
 * Thrown by unnamed.Assert when a debug build's check fails.
 */
public class AssertionFailedError extends AssertionError {

    public AssertionFailedError(String message) {
        super(message);
    }
}
