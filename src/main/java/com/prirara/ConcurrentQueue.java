package com.prirara;

import java.util.concurrent.ConcurrentLinkedQueue;

public class ConcurrentQueue<E> extends BaseQueue<E> {

    /**
     * Unbounded, non-blocking and thread-safe; null elements are rejected.
     */
    public ConcurrentQueue() {
        super(new ConcurrentLinkedQueue<E>());
    }
}
