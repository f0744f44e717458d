/*
 * Drives a received audio message's loading, ready and retry views from the callbacks of its
 * download. Start shows the loading container with an animated spinner and hides the play view.
 * Success swaps back to the play view and sets its unread mark from the message's played
 * attribute. Failure shows a reload tip whose tap retries the download through the same holder.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.android.http.exception.HttpException;

import java.io.File;

class AudioMessageDownloadListener extends DownloadListener<File> {
	final AudioMessageHolder holder;

	AudioMessageDownloadListener(AudioMessageHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onDownloadSuccess(String url, DownloadResult<File> obj) {
		holder.audioPlayView.setVisibility(View.VISIBLE);
		holder.container.setVisibility(View.INVISIBLE);
		// A message without the attribute counts as unplayed, so the play view is marked unread.
		holder.mediaPlayed = holder.message.getBooleanAttribute("media_has_played", false);
		holder.audioPlayView.setUnread(!holder.mediaPlayed);
	}

	@Override
	public void onDownloadFailed(String url, HttpException e, String errMsg) {
		AppLogger.debug(AudioMessageHolder.TAG, "download failed" + holder.audioPlayView);
		holder.loadingImage.setVisibility(View.GONE);
		holder.reloadTip.setVisibility(View.VISIBLE);
		// Each failure sets a new retry listener on the tip, replacing the previous one.
		holder.reloadTip.setOnClickListener(new RetryDownloadClickListener(this));
	}

	@Override
	public void onDownloadProgress(String url, long count, long current, boolean forceUpdate) {
		super.onDownloadProgress(url, count, current, forceUpdate);
	}

	@Override
	public void onDownloadStart(String url) {
		super.onDownloadStart(url);
		holder.reloadTip.setVisibility(View.INVISIBLE);
		holder.container.setVisibility(View.VISIBLE);
		holder.audioPlayView.setVisibility(View.INVISIBLE);
		holder.audioPlayView.setUnread(true);
		holder.loadingImage.setVisibility(View.VISIBLE);
    	AnimationDrawable animationDrawable = (AnimationDrawable) holder.loadingImage.getBackground();
    	// The frame animation is started from a runnable posted to the loading image's UI queue,
    	// not inline.
    	holder.loadingImage.post(new StartAnimationRunnable(this,animationDrawable));
	}
}
