/*
 * Mutable event posted on the EventBus to report one emoticon download: which task, which URL, how
 * many bytes, and a state code. Listeners in this package set state 2 while bytes arrive, 1 after
 * the unzip succeeds and -1 on failure.
 */
package unnamed;

public class DownloadProgressEvent {
    private int state;
    private long bytesDone;
    private long totalBytes;
    private String filePath;
    private long taskId;

    public DownloadProgressEvent() {
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getBytesDone() {
        return this.bytesDone;
    }

    public void setBytesDone(long bytesDone) {
        this.bytesDone = bytesDone;
    }

    public long getTotalBytes() {
        return this.totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getTaskId() {
        return this.taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }
}
