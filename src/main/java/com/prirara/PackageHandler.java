/*
 * Single-method hook that takes one message of type E and returns a boolean.
 */
package com.prirara;

public interface PackageHandler<E> {

    boolean handle(E message);

}
