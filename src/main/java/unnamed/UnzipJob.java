/*
 * Background job that unpacks one downloaded zip and reports the outcome to an UnzipCallback.
 * onRun calls onSuccess or onFailure depending on the boolean from ZipUtils.unzip. A thrown error
 * or a cancel also reaches onFailure, and getRetryLimit returns 0.
 */
package unnamed;

public class UnzipJob extends BackgroundTask {
    public static final String jobTag = UnzipJob.class.getName();
    private String zipPath;
    private String destDir;
    private long taskId;
    /**
     * transient keeps the callback out of Java serialization of the job.
     */
    private transient UnzipJob.UnzipCallback callback;

    public UnzipJob(String zipPath, String destDir, long taskId, UnzipJob.UnzipCallback callback) {
        // The tag is the task id followed by the class name, e.g. id 42 gives
        // "42unnamed.UnzipJob".
        super((new RequestPolicy(0)).addTags(new String[]{taskId + jobTag}));
        this.zipPath = zipPath;
        this.destDir = destDir;
        this.taskId = taskId;
        this.callback = callback;
    }

    @Override
    public void onAdded() {
        AppLogger.debug("unzipjob", "onAdded:" + this.taskId + "," + this.destDir);
    }

    @Override
    public void onRun() throws Throwable {
        AppLogger.debug("unzipjob", "onRun:" + this.taskId + "," + this.destDir);
        boolean flag = ZipUtils.unzip(this.zipPath, this.destDir, this.taskId);
        if (flag) {
            this.callback.onSuccess();
        } else {
            this.callback.onFailure();
        }

        AppLogger.debug("unzipjob", "flag:" + flag);
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        AppLogger.debug("unzipjob", "shouldReRunOnThrowable," + throwable.getMessage());
        // Failure is reported here before the base class's rerun decision is returned.
        this.callback.onFailure();
        return super.shouldReRunOnThrowable(throwable);
    }

    @Override
    protected RetryDecision shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        AppLogger.debug("unzipjob", "shouldReRunOnThrowable," + throwable.getMessage());
        return super.shouldReRunOnThrowable(throwable, runCount, maxRunCount);
    }

    @Override
    protected void onCancel() {
        AppLogger.debug("unzipjob", "onCancel");
        this.callback.onFailure();
    }

    @Override
    protected int getRetryLimit() {
        return 0;
    }

    public interface UnzipCallback {
        void onSuccess();

        void onFailure();
    }
}
