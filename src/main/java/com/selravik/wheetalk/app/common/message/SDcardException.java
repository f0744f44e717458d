/*
 * Checked exception that carries an optional detail message and adds no fields or behaviour of its
 * own.
 */
package com.selravik.wheetalk.app.common.message;

public class SDcardException extends Exception {

    public SDcardException() {
        super();
    }

    public SDcardException(String detailMessage) {
        super(detailMessage);
    }
}
