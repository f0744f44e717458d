package com.prirara;

import java.util.List;

public interface QueueApi<E> {

    public void offer(final E e);

    /**
     * Returns null when the queue is empty, as in BaseQueue.
     */
    public E poll();

    /**
     * Remove all objects in queue
     */
    public List<E> drain();
}
