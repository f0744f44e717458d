package unnamed;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the app's background jobs (downloads, offline requests, unzipping) on a small pool of
 * worker threads sized by its JobConfiguration.
 */
public class JobManager {
    final Context context;
    final JobConfiguration config;
    final ThreadPoolExecutor executor;

    public JobManager(Context context, JobConfiguration config) {
        this.context = context;
        this.config = config;
        executor = new ThreadPoolExecutor(config.maxThreadCount, config.maxThreadCount, config.workInterval,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(config.minThreadCount == 0);
    }
}
