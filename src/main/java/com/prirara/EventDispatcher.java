/*
 * Receives each incoming item as a Consumer and lets the optional filter try it first. Only items
 * the filter does not claim are queued and acknowledged through the push callback. Readers then
 * take queued items one at a time with poll or all at once with getAll.
 */
package com.prirara;

import java.util.List;

/**
 * 数据多路分发器
 */
public class EventDispatcher<E> implements Consumer<E> {
    private static final String TAG = EventDispatcher.class.getSimpleName();

    protected QueueApi<E> queue;

    protected PushCallback listener;

    protected PackageHandler<E> filter;

    public EventDispatcher(QueueApi<E> queue, PackageHandler<E> filter, PushCallback listener) {
        this.queue = queue;
        this.listener = listener;
        this.filter = filter;
    }

    @Override
    public void accept(E e) {
        BootLog.w(TAG, "dispatchPackage# e = " + e);
        //收到推送后，先尝试处理，不满足需求的才入队列
        if (filter != null ? !filter.handle(e) : true) {
            //入消息队列，唤醒消费者线程进行处理
            deliver(e);
            //响应推送已送达消息
            listener.onAckReceived();
        }
    }

    public void deliver(E e) {
        queue.offer(e);
    }

    public E poll() {
        return queue.poll();
    }

    public List<E> getAll() {
        return queue.drain();
    }

}
