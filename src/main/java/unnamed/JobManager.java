package unnamed;

import android.content.Context;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the app's background tasks (downloads, offline requests, unzipping) on a small pool of
 * worker threads sized by its JobConfiguration, higher priority first.
 */
public class JobManager {
    final Context context;
    final JobConfiguration config;
    final ThreadPoolExecutor executor;
    private final Set<BackgroundTask> queued = Collections.newSetFromMap(new ConcurrentHashMap<BackgroundTask, Boolean>());

    public JobManager(Context context, JobConfiguration config) {
        this.context = context;
        this.config = config;
        executor = new ThreadPoolExecutor(config.maxThreadCount, config.maxThreadCount, config.workInterval,
                TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(config.minThreadCount == 0);
    }

    public void addJob(final BackgroundTask task) {
        queued.add(task);
        task.onAdded();
        executor.execute(new Work(task));
    }

    /** Cancels the queued or running tasks tagged with all (ALL) or any (ANY) of the tags. */
    public void deleteCache(JobTagMatch type, String... tags) {
        for (BackgroundTask task : queued) {
            int matches = 0;
            for (String tag : tags) {
                matches += task.policy.tags.contains(tag) ? 1 : 0;
            }
            if (type == JobTagMatch.ALL ? matches == tags.length : matches > 0) {
                task.cancelled = true;
                queued.remove(task);
                task.onCancel();
            }
        }
    }

    private final class Work implements Runnable, Comparable<Work> {
        final BackgroundTask task;

        Work(BackgroundTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            int limit = Math.min(task.getRetryLimit(), config.maxRetryCount + 1);
            for (int run = 1; !task.cancelled; run++) {
                try {
                    task.onRun();
                    queued.remove(task);
                    return;
                } catch (Throwable t) {
                    AppLogger.error("JobManager", t.toString());
                    if (run >= limit || task.shouldReRunOnThrowable(t, run, limit) != RetryDecision.RETRY) {
                        break;
                    }
                }
            }
            if (queued.remove(task)) {
                task.onCancel();
            }
        }

        @Override
        public int compareTo(Work other) {
            return other.task.policy.priority - task.policy.priority;
        }
    }
}
