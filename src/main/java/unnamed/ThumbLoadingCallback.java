/*
 * Receives thumbnail load events for one bound message and switches the holder's views to match. A
 * start shows either the thumbnail area or the spinner, and a failure shows a reload tip wired to
 * RecvVideoReloadClickListener. A success shows the bitmap and, for messages marked for
 * destruction, either starts the countdown or shows the destroyed icon. The entity is kept so that
 * the destroy check uses the message this load was started for.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.prirara.msg.message.MessageEntity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ThumbLoadingCallback extends SimpleImageLoadingListener {
    final RecvVideoViewHolder viewHolder;
    final MessageEntity entity;

    ThumbLoadingCallback(RecvVideoViewHolder holder, MessageEntity entity) {
        super();
        this.viewHolder = holder;
        this.entity = entity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        super.onLoadingStarted(imageUri, view);
        this.viewHolder.showThumbOrLoading(imageUri);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason reason) {
        super.onLoadingFailed(imageUri, view, reason);
        AppLogger.debug(RecvVideoViewHolder.TAG7, "loading failed: " + imageUri);
        // The spinner is hidden and the reload tip takes its place; tapping the tip calls
        // loadThumb again.
        this.viewHolder.loadingIv.setVisibility(View.GONE);
        this.viewHolder.reloadTip.setVisibility(View.VISIBLE);
        this.viewHolder.reloadTip.setOnClickListener(new RecvVideoReloadClickListener(this));
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable drawable) {
        super.onLoadingComplete(imageUri, view, drawable);
        AppLogger.debug(RecvVideoViewHolder.TAG7, "loading finish");
        this.viewHolder.tipView.setVisibility(View.GONE);
        // When the drawable or its bitmap is null, only the tip is hidden.
        if(drawable != null) {
            Bitmap bitmap = drawable.getBitmap();
            if(bitmap != null) {
                this.viewHolder.applyLightText();
                this.viewHolder.thumbIv.setImageBitmap(bitmap);
                this.viewHolder.videoLayout.setVisibility(View.VISIBLE);
                this.viewHolder.videoOverlay.setVisibility(View.VISIBLE);
                this.viewHolder.reloadLayout.setVisibility(View.INVISIBLE);
                this.viewHolder.playerIconIv.setVisibility(View.VISIBLE);
                this.viewHolder.loadingIv.setVisibility(View.INVISIBLE);
                if(MessageHelper.shouldDestroy(this.entity)) {
                    if(this.viewHolder.isDestroying) {
                        // remainingSeconds is set only when bindContent found time left. For
                        // example, 7 seconds becomes 7,000 ms, and "7" shows until the first tick.
                        if(this.viewHolder.remainingSeconds != -1) {
                            this.viewHolder.countdownHandler.setRemainingMillis(this.viewHolder.remainingSeconds * 1000);
                            this.viewHolder.setCountdownText("" + this.viewHolder.remainingSeconds);
                            this.viewHolder.countdownHandler.startCountdown();
                            this.viewHolder.setDestroyedVisible(false);
                            this.viewHolder.setCountdownVisible(true);
                        }
                    }
                    else {
                        this.viewHolder.setDestroyedVisible(true);
                    }
                }

                // The progress listener is told 50 ms after the new thumbnail has been set.
                this.viewHolder.thumbIv.postDelayed(new ThumbProgressRunnable(this), 50L);
            }
        }
    }
}
