package com.prirara.msg.db.exception;

/**
 * Thrown by DBInterface when the database of the logged-in user has not been opened yet.
 */
public class DBInitialFailedException extends Exception {
    public DBInitialFailedException() {
        super("DBInterface is not initialized");
    }
}
