/*
 * Each enqueue wraps a subscription and event with cpr.a, queues the result and submits this
 * runnable once through bus.c(). Each run takes one queued entry and passes it to bus.a.
 */
package unnamed;

class AsyncEventPoster implements Runnable {
    private final cps queue;
    private final cpm bus;

    AsyncEventPoster(cpm bus) {
        this.bus = bus;
        queue = new cps();
    }

    public void enqueue(cpw subscription, Object event) {
        cpr pendingPost = cpr.a(subscription, event);
        queue.a(pendingPost);
        bus.c().execute(this);
    }

    @Override
    public void run() {
        cpr pendingPost = queue.a();
        // With one submission per enqueue, a run that finds nothing queued throws
        // IllegalStateException instead of skipping.
        if (pendingPost == null) {
            throw new IllegalStateException("No pending post available");
        }
        bus.a(pendingPost);
    }

}
