package com.prirara;

import android.os.Handler;
import android.os.Looper;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the callbacks of requests waiting for their reply, keyed by packet sequence number. A
 * check every 5 s on the main looper (ScheduledCheckTask) removes the expired ones and calls
 * their onTimeout.
 */
public class RetryScheduler {
    private static final RetryScheduler instance = new RetryScheduler();
    private final Map<Short, TimedCallback> callbacks = new ConcurrentHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean stopped = true;
    /**
     * A check is posted and has not run yet.
     */
    volatile boolean pending;

    public static RetryScheduler getInstance() {
        return instance;
    }

    /**
     * Starts from an empty table.
     */
    public void init() {
        callbacks.clear();
    }

    public void start() {
        stopped = false;
        schedule();
    }

    /**
     * Drops the pending callbacks without calling them and stops the checks.
     */
    public void destroy() {
        stopped = true;
        callbacks.clear();
    }

    /**
     * Drops the pending callbacks without calling them.
     */
    public void clear() {
        callbacks.clear();
    }

    final void schedule() {
        if (!stopped && !pending) {
            pending = true;
            handler.postDelayed(new ScheduledCheckTask(this), 5000L);
        }
    }

    /**
     * Times out the callbacks whose time is up. Each is removed before its call, so a reply
     * arriving meanwhile cannot run it a second time.
     */
    final void retry() {
        long now = System.currentTimeMillis();
        Iterator<Map.Entry<Short, TimedCallback>> it = callbacks.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Short, TimedCallback> entry = it.next();
            TimedCallback callback = entry.getValue();
            if (now - callback.getCreateTime() >= callback.getTimeOut() && callbacks.remove(entry.getKey()) != null) {
                callback.onTimeout();
            }
        }
    }

    /**
     * A null callback is not kept; a repeated seq replaces the earlier callback.
     */
    public void addCallback(short seq, TimedCallback callback) {
        if (callback != null) {
            callbacks.put(seq, callback);
        }
    }

    public TimedCallback removeCallback(short seq) {
        return callbacks.remove(seq);
    }
}
