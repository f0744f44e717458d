package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.android.http.exception.HttpException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * One running download: fetches the URL with the info's headers into a temporary file, decrypts it
 * with the file key when there is one, then moves it to the save path. Its listener can be
 * swapped while it runs (a row scrolled back into view takes it over).
 */
public class DownloadRequest<T> implements Runnable {

    public enum State {
        WAITING, STARTED, LOADING, SUCCESS, FAILURE, CANCELLED, UNHANDLED
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final DownloadInfo info;
    private volatile DownloadListener<File> listener;
    private volatile boolean cancelled;

    DownloadRequest(DownloadInfo info, DownloadListener<File> listener) {
        this.info = info;
        this.listener = listener;
    }

    public void setListener(DownloadListener<File> listener) {
        this.listener = listener;
    }

    void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        String url = info.getUrl();
        info.setState(State.STARTED);
        MAIN.post(() -> {
            if (listener != null) {
                listener.onDownloadStart(url);
            }
        });
        File target = new File(info.getSavePath());
        File temp = new File(target.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            target.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            // A sticker pack comes without headers; chat media carries the account's.
            if (info.getHeaders() != null) {
                for (Map.Entry<String, String> header : info.getHeaders().getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new HttpException(code, connection.getResponseMessage());
            }
            info.setTotalSize(connection.getContentLength());
            info.setState(State.LOADING);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                long current = 0;
                for (int n; (n = in.read(buffer)) != -1 && !cancelled; ) {
                    out.write(buffer, 0, n);
                    current += n;
                    info.setCurrentSize(current);
                    long done = current;
                    MAIN.post(() -> {
                        if (listener != null) {
                            listener.onDownloadProgress(url, info.getTotalSize(), done, false);
                        }
                    });
                }
            }
            if (cancelled) {
                temp.delete();
                info.setState(State.CANCELLED);
                MAIN.post(() -> {
                    if (listener != null) {
                        listener.onDownloadCancelled(url);
                    }
                });
                return;
            }
            FileUtils.decryptFile(temp, info.getFileKey());
            if (!temp.renameTo(target)) {
                throw new IOException("cannot move " + temp + " to " + target);
            }
            info.setState(State.SUCCESS);
            DownloadManager.getInstance().removeTask(info.getUrl());
            MAIN.post(() -> {
                if (listener != null) {
                    listener.onDownloadSuccess(url, new DownloadResult<>(target));
                }
            });
        } catch (IOException | HttpException e) {
            temp.delete();
            info.setState(State.FAILURE);
            HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(0, e.getMessage());
            MAIN.post(() -> {
                if (listener != null) {
                    listener.onDownloadFailed(url, error, error.getMessage());
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
