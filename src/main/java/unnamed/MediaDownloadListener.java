/*
 * Reports the outcome of a media download back to MediaPlayerActivity. Success only posts message
 * 1 to the session helper; failure logs the activity's file path through AppLogger.errorAndSave
 * and switches the activity to its retry state.
 */
package unnamed;

import com.android.http.exception.HttpException;
import com.selravik.wheetalk.app.chat.base.activity.MediaPlayerActivity;

import java.io.File;

public class MediaDownloadListener extends DownloadListener<File> {

    public MediaDownloadListener(MediaPlayerActivity activity) {
        this.activity = activity;
    }

    final MediaPlayerActivity activity;

    @Override
    public void onDownloadSuccess(String url, DownloadResult<File> result) {
        MediaPlayerActivity.getSessionHelper(activity).sendEmptyMessage(1);
    }

    @Override
    public void onDownloadFailed(String s, HttpException e, String strMsg) {
        AppLogger.errorAndSave("MediaPlayerActivity", "download failed" + MediaPlayerActivity.getFilePath(activity));
        MediaPlayerActivity.invokeShowRetryState(activity);
    }
}
