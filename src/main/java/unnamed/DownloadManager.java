package unnamed;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads of chat media and sticker packs, one task per URL, three at a time. A finished
 * download is forgotten; a failed or cancelled one stays so it can be started again. Logout
 * cancels every download still in flight.
 */
public class DownloadManager {
    private static final DownloadManager instance = new DownloadManager();
    private final Map<String, DownloadInfo> downloads = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    public static DownloadManager getInstance() {
        return instance;
    }

    /**
     * Starts downloading url to savePath. A download of the same URL queued or running only takes
     * the new listener.
     */
    public DownloadInfo download(String url, String name, String savePath, boolean autoResume, boolean autoRename,
            RequestHeaders headers, byte[] fileKey, DownloadListener<File> listener) {
        DownloadInfo info = downloads.get(url);
        if (info == null) {
            info = new DownloadInfo(url, savePath, headers, fileKey);
            downloads.put(url, info);
        }
        download(info, listener);
        return info;
    }

    /**
     * Starts (again) a known download, unless it is queued or running.
     */
    public void download(DownloadInfo info, DownloadListener<File> listener) {
        DownloadRequest.State state = info.getState();
        if (info.getRequest() != null && (state == DownloadRequest.State.WAITING || state == DownloadRequest.State.STARTED || state == DownloadRequest.State.LOADING)) {
            info.getRequest().setListener(listener);
            return;
        }
        DownloadRequest<File> request = new DownloadRequest<>(info, listener);
        info.setRequest(request);
        info.setState(DownloadRequest.State.WAITING);
        downloads.put(info.getUrl(), info);
        executor.execute(request);
    }

    public DownloadInfo getDownloadInfo(String url) {
        return downloads.get(url);
    }

    public void cancel(String url) {
        DownloadInfo info = downloads.get(url);
        if (info != null) {
            cancel(info);
        }
    }

    public void cancel(DownloadInfo info) {
        if (info.getRequest() != null) {
            info.getRequest().cancel();
        }
    }

    public void cancelAll() {
        for (DownloadInfo info : downloads.values()) {
            cancel(info);
        }
        downloads.clear();
    }

    /**
     * Forgets the download of url (done, or given up by its caller).
     */
    public void removeTask(String url) {
        downloads.remove(url);
    }
}
