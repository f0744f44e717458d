/*
 * Singleton that holds a DispatchThread and a Handler field that tasks are posted to. While
 * handler is null, post and postAtFrontOfQueue return false and the task is not queued.
 */
package unnamed;

import android.os.Handler;

public final class ThreadDispatcher {
    private static ThreadDispatcher INSTANCE = null;
    Handler handler;
    private Thread thread;

    private ThreadDispatcher() {
    }

    static {
        INSTANCE = new ThreadDispatcher();
    }

    public final static ThreadDispatcher getInstance() {
        return INSTANCE;
    }

    public final boolean post(DispatchTask task) {
        if (handler == null)
            return false;
        return handler.post(task);
    }

    public final void start() {
        // A new thread is created only when none exists or the previous one has finished.
        if (thread == null || !thread.isAlive()) {
            thread = new DispatchThread(this, (byte) 0);
            thread.start();
        }
    }

    public final boolean postAtFrontOfQueue(DispatchTask task) {
        if (handler == null)
            return false;
        return handler.postAtFrontOfQueue(task);
    }
}
