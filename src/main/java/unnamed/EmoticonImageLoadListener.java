/*
 * Image-loader callback for emoticon messages. It runs the loading animation on start and sizes
 * the emoticon on success. On failure it swaps in the reload prompt. Unlike DiskCacheLoadListener,
 * it never sets a GIF path from the disk cache.
 */
package unnamed;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selravik.effects.emoticon.model.EmoticonMessage;

/**
 * Listener for loading emoticon images.
 */
class EmoticonImageLoadListener implements ImageLoadingListener {
    
    final EmoticonMessageViewHolder holder;
    final EmoticonMessage message;
    
    EmoticonImageLoadListener(EmoticonMessageViewHolder holder, EmoticonMessage message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // Not used
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable drawable) {
        // Clears the placeholder background and sizes the view using this listener's message, not
        // the holder's current one.
        holder.clearBackground();
        holder.sizeEmoticon(message);
        // Taps and long presses are only wired once the image has loaded.
        EmoticonMessageViewHolder.bindClickListenersFrom(holder, holder.emoticonView);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Failure hides the emoticon (GONE) and shows the reload container and tip, then binds
        // retry listeners.
        holder.reloadContainer.setVisibility(View.VISIBLE);
        holder.reloadTip.setVisibility(View.VISIBLE);
        holder.emoticonView.setVisibility(View.GONE);
        holder.bindRetryListeners();
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        holder.startLoadingAnim();
    }
}
