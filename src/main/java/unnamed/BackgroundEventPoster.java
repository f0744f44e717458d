/*
 * Runs queued posts in one executor task at a time. enqueue submits this runnable only when no run
 * is active, and run keeps passing entries to bus.a until the queue comes up empty.
 */
package unnamed;

import android.util.Log;

final class BackgroundEventPoster implements Runnable {

    private final cps queue;
    private final cpm bus;

    /**
     * Read and set under the monitor in enqueue, so no second run is submitted while it is true.
     */
    private volatile boolean running;

    BackgroundEventPoster(cpm bus) {
        this.bus = bus;
        queue = new cps();
    }

    public void enqueue(cpw subscription, Object event) {
        cpr pendingPost = cpr.a(subscription, event);
        synchronized (this) {
            queue.a(pendingPost);

            if (!running) {
                running = true;
                bus.c().execute(this);
            }
        }
    }

    @Override
    public void run() {
        try {
            try {
                while (true) {
                    cpr pendingPost = queue.a(1000);
                    if (pendingPost == null) {
                        // Rechecks under the monitor that enqueue uses. A post added during the
                        // timed wait is either taken here or finds running false and starts a new
                        // run.
                        synchronized (this) {
                            pendingPost = queue.a();
                            if (pendingPost == null) {
                                running = false;
                                return;
                            }
                        }
                    }
                    bus.a(pendingPost);
                }
            } catch (InterruptedException e) {
                Log.w("Event", Thread.currentThread().getName() + " was interruppted", e);
            }
        } finally {
            running = false;
        }
    }
}
