/*
 * Image-loader callbacks for the remote thumbnail. Start shows a spinner when the frame is not in
 * the disk cache, failure swaps the spinner for a tappable reload tip, and success passes the
 * bitmap to the holder for display and the countdown.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.message.MessageEntity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class VideoLoadingListener extends SimpleImageLoadingListener {

    final VideoMessageView videoView;
    final String url;
    final MessageEntity entity;

    VideoLoadingListener(VideoMessageView videoMessageView, String url, MessageEntity entity) {
        this.videoView = videoMessageView;
        this.url = url;
        this.entity = entity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        super.onLoadingStarted(imageUri, view);
        // The url here carries the frame suffix, so the disk-cache check matches the key that
        // bindContent tested.
        videoView.showCachedOrLoading(url);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        AppLogger.debug(VideoMessageView.TAG14, "loading failed");
        videoView.reloadLoadingIcon.setVisibility(View.GONE);
        videoView.reloadTipView.setVisibility(View.VISIBLE);
        // A new retry listener is attached on each failure, and it reuses this listener's entity
        // for the reload.
        videoView.reloadTipView.setOnClickListener(new VideoMessageRetryClickListener(this));
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable loadedResult) {
        super.onLoadingComplete(imageUri, view, loadedResult);
        AppLogger.debug(VideoMessageView.TAG14, "load frome remote success");
        videoView.onThumbnailLoaded(loadedResult, entity);
    }
}
