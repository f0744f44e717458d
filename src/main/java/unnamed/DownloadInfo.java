package unnamed;

import java.io.File;

/**
 * A download as the download manager keeps it, by URL: where it goes, its headers and file key,
 * its state and sizes, and its request while one runs.
 */
public class DownloadInfo {
    private final String url;
    private final String savePath;
    private final byte[] fileKey;
    private RequestHeaders headers;
    private volatile DownloadRequest.State state = DownloadRequest.State.WAITING;
    private volatile long totalSize;
    private volatile long currentSize;
    private DownloadRequest<File> request;

    DownloadInfo(String url, String savePath, RequestHeaders headers, byte[] fileKey) {
        this.url = url;
        this.savePath = savePath;
        this.headers = headers;
        this.fileKey = fileKey;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    byte[] getFileKey() {
        return fileKey;
    }

    public RequestHeaders getHeaders() {
        return headers;
    }

    public void setHeaders(RequestHeaders headers) {
        this.headers = headers;
    }

    public DownloadRequest.State getState() {
        return state;
    }

    void setState(DownloadRequest.State state) {
        this.state = state;
    }

    public long getTotalSize() {
        return totalSize;
    }

    void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public DownloadRequest<File> getRequest() {
        return request;
    }

    void setRequest(DownloadRequest<File> request) {
        this.request = request;
    }
}
