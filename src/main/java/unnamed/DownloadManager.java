package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

/**
 * Downloads of chat media and sticker packs, one task per URL. Logout cancels every download still
 * in flight.
 */
public class DownloadManager {
    private static final DownloadManager instance = new DownloadManager();
    private final Map<String, Future<?>> running = new ConcurrentHashMap<>();

    public static DownloadManager getInstance() {
        return instance;
    }

    public void cancelAll() {
        for (Future<?> task : running.values()) {
            task.cancel(true);
        }
        running.clear();
    }
}
