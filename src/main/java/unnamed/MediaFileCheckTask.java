/*
 * Checks a downloaded media file before playback by comparing its MD5 with the activity's expected
 * value. A match posts message 2 to the playback helper; a mismatch deletes the given file and
 * posts message 3 to the cache helper.
 */
package unnamed;

import com.selravik.wheetalk.app.chat.base.activity.MediaPlayerActivity;

import java.io.File;

public class MediaFileCheckTask implements Runnable {

    public MediaFileCheckTask(MediaPlayerActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    final MediaPlayerActivity activity;
    final File file;

    @Override
    public void run() {
        if (FileUtils.checkFileMd5(MediaPlayerActivity.getFilePath(activity), MediaPlayerActivity.getMd5(activity))) {
            MediaPlayerActivity.getPlaybackHelper(activity).sendEmptyMessage(2);
        } else {
            file.delete();
            MediaPlayerActivity.getCacheHelper(activity).sendEmptyMessage(3);
        }
    }
}
