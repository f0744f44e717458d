package com.prirara;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public abstract class BaseQueue<E> implements QueueApi<E> {

    protected final Queue<E> queue;

    public BaseQueue(Queue<E> queue) {
        this.queue = queue;
    }

    @Override
    public void offer(final E e) {
        // Uses add, so a queue that refuses the element throws instead of returning false.
        queue.add(e);
    }

    @Override
    public E poll() {
        return queue.poll();
    }

    @Override
    public List<E> drain() {
        List<E> list = new ArrayList<>();
        E e;
        // Polls until the queue is empty; an empty queue gives an empty list, never null.
        while ((e = queue.poll()) != null) {
            list.add(e);
        }

        return list;
    }

}
