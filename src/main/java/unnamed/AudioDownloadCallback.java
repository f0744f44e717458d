/*
 * Drives the audio holder's views through a download. On start it shows the loading container with
 * an animated image. On success it swaps to the player, and on failure it hides the spinner and
 * shows a tap-to-retry tip. It reads and writes the holder's package-visible views directly, so
 * the holder's inflateContent must have run before any download starts.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.android.http.exception.HttpException;

import java.io.File;

class AudioDownloadCallback extends DownloadListener<File> {

    final AudioMessageViewHolder owner;

    AudioDownloadCallback(AudioMessageViewHolder holder) {
        owner = holder;
    }

    @Override
    public void onDownloadSuccess(String url, DownloadResult<File> result) {
        owner.audioPlayView.setVisibility(View.VISIBLE);
        owner.container.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDownloadFailed(String url, HttpException e, String path) {
        AppLogger.debug(AudioMessageViewHolder.TAG, "download failed" + owner.audioPlayView);
        owner.loadingImage.setVisibility(View.GONE);
        owner.reloadTip.setVisibility(View.VISIBLE);
        // Each failure installs a fresh retry listener bound to this same callback, so a retry
        // reports to it again through the holder's downloadCallback field.
        owner.reloadTip.setOnClickListener(new RetryClickListener(this));
    }

    @Override
    public void onDownloadProgress(String url, long index, long position, boolean finish) {
        super.onDownloadProgress(url, index, position, finish);
    }

    @Override
    public void onDownloadStart(String path) {
        super.onDownloadStart(path);
        owner.reloadTip.setVisibility(View.INVISIBLE);
        owner.container.setVisibility(View.VISIBLE);
        owner.audioPlayView.setVisibility(View.INVISIBLE);
        owner.loadingImage.setVisibility(View.VISIBLE);
        // The cast assumes the loading image's background is an animation-list drawable; any other
        // background throws ClassCastException here.
        AnimationDrawable animationDrawable = (AnimationDrawable) owner.loadingImage.getBackground();
        // The start is queued on the loading image rather than called directly, so it runs when
        // that view processes its message queue.
        owner.loadingImage.post(new AnimationStartRunnable(this, animationDrawable));
    }
}
