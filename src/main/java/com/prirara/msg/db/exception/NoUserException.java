/*
 * Checked exception that carries only a caller-supplied message and adds no fields of its own.
 */
package com.prirara.msg.db.exception;

public class NoUserException extends Exception{
    public NoUserException(String message) {
        super(message);
    }
}
