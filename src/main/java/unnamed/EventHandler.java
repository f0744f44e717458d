/*
 * Process-wide Handler singleton whose messages run on a dedicated background-priority
 * HandlerThread. getInstance lazily starts the thread and then creates the handler on that
 * thread's looper, each step using double-checked locking on the class, and the volatile fields
 * make both objects visible to other threads. handleMessage has no cases, so messages get no
 * handling of their own beyond Handler's default.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

public class EventHandler extends Handler {

    private static volatile EventHandler instance;

    private static volatile HandlerThread thread;

    private static final String TAG = EventHandler.class.getSimpleName();

    public static EventHandler getInstance() {
        // The thread has to be started before getLooper() is called below, because getLooper
        // blocks until the started thread has created its looper.
        if (thread == null) {
            synchronized (EventHandler.class) {
                if (thread == null) {
                    thread = new HandlerThread(TAG + "EventHandlerThread", Process.THREAD_PRIORITY_BACKGROUND);
                    thread.start();
                }
            }
        }
        if (instance == null) {
            synchronized (EventHandler.class) {
                if (instance == null) {
                    instance = new EventHandler(thread.getLooper());
                }
            }
        }
        return instance;
    }

    protected EventHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {

        }
    }
}
