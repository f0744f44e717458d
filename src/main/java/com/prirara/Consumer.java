/*
 * Generic single-method callback that receives one value of type E.
 */
package com.prirara;

public abstract interface Consumer<E> {
    public abstract void accept(E message);
}
