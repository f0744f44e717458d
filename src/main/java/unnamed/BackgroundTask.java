package unnamed;

import java.io.Serializable;

/**
 * A unit of background work for the JobManager: onAdded when queued, onRun on a worker thread,
 * run again after a failure while shouldReRunOnThrowable allows and the retry limit is not reached,
 * onCancel when it is given up or cancelled.
 */
public abstract class BackgroundTask implements Serializable {
    final RequestPolicy policy;
    transient volatile boolean cancelled;

    protected BackgroundTask(RequestPolicy policy) {
        this.policy = policy;
    }

    public abstract void onAdded();

    public abstract void onRun() throws Throwable;

    protected abstract void onCancel();

    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return true;
    }

    protected RetryDecision shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        return shouldReRunOnThrowable(throwable) ? RetryDecision.RETRY : RetryDecision.CANCEL;
    }

    /** How many times the task runs at most; the JobManager's maxRetryCount caps it further. */
    protected int getRetryLimit() {
        return 20;
    }
}
