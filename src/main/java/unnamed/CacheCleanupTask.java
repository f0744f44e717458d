/*
 * Measures the directory whose path comes from BroadcastChatActivity.getRandomTag and empties it
 * once its files total more than 50 MiB (52,428,800 bytes). A directory of exactly that size or
 * smaller is left as it is.
 */
package unnamed;

import com.selravik.wheetalk.app.broastcastchat.activity.BroadcastChatActivity;

import java.io.File;

public class CacheCleanupTask implements Runnable {
    final BroadcastChatActivity host;

    public CacheCleanupTask(BroadcastChatActivity activity) {
        this.host = activity;
    }

    @Override
    public void run() {
        File randomDir = new File(BroadcastChatActivity.getRandomTag(this.host));
        long dirSize = FileUtils.getDirectoryFilesSize(randomDir);
        if (dirSize > 50 * 1024 * 1024) {
            FileUtils.clearFolder(randomDir);
        }
    }
}
