package unnamed;

/**
 * What the JobManager does with a task whose run threw: run it again or give it up.
 */
public enum RetryDecision {
    RETRY, CANCEL
}
