/*
 * Worker-thread body for a ModernAsyncTask: it calls set(true) on the object
 * ModernAsyncTask.a(task) returns, then lowers the thread priority and returns what
 * ModernAsyncTask.a(task, ...) gives for task.a(b).
 */
package unnamed;

import android.os.Process;
import android.support.v4.content.ModernAsyncTask;

public  class AsyncTaskWorker extends ModernAsyncTask.c {

        final ModernAsyncTask task;

        public AsyncTaskWorker(ModernAsyncTask task) {
            super(null);
            this.task = task;
        }

        @Override
        public Object call() throws Exception {
            ModernAsyncTask.a(task).set(true);

            Object result = null;
            // Background priority keeps this thread from competing with the UI thread for CPU
            // time.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            // noinspection unchecked
            result = ModernAsyncTask.a(task,
                    task.a(b));
            return result;
        }

}
